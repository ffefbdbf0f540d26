/*
 * Reads the host's sync config from QbankTransferHelper2 and, only when syncing is on, starts one
 * sync whose callback decides whether the home screen must reload, by posting a state event with
 * value 2 on the default EventBus.
 */
package com.evdanix.qbank.api

import com.evdanix.qbank_transfer.SyncResultCallback
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbank_transfer.init.QbankTransferHelper2
import org.greenrobot.eventbus.EventBus

/**
 * The question bank's start, called by QbankTransferHelper2.syncData once the host has handed in
 * its config: when the host syncs, a sync that changed data makes the home reload.
 */
object QbankRouterHelper {
    @JvmStatic
    fun initQBank() {
        val config = QbankTransferHelper2.instance.getCallBack()
        // With sync turned off nothing starts, so no event is ever posted.
        if (!config.isSyncEnabled) return
        config.startSync(object : SyncResultCallback<Boolean?> {
            override fun onSuccess(t: Boolean?) {
                // Only an explicit true posts; false or null leaves the home as it is.
                if (t == true) EventBus.getDefault().post(QbankHomePageStateChangeEventVo(2))
            }

            // A failed sync is dropped silently and the home keeps its current data.
            override fun onError() {
            }
        })
    }
}
