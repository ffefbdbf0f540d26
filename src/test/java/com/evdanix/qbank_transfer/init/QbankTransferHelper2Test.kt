/*
 * Checks that syncData calls startSync only when the config enables sync. It also checks that a
 * home-page state event is posted on EventBus only when the sync reports changed data. The test
 * object subscribes itself between @Before and @After to collect the posted events, and it counts
 * the sync starts in syncs.
 */
package com.evdanix.qbank_transfer.init

import com.evdanix.qbank_transfer.SyncResultCallback
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QbankTransferHelper2Test {
    private val received = ArrayList<QbankHomePageStateChangeEventVo>()
    private var syncs = 0

    @Subscribe
    fun onEvent(vo: QbankHomePageStateChangeEventVo) {
        received.add(vo)
    }

    @Before
    fun register() {
        EventBus.getDefault().register(this)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The fake config counts each startSync and answers at once on the same thread with changed,
     * so the asserts need no waiting.
     */
    private fun config(enabled: Boolean, changed: Boolean?) = object : QbankInitConfig {
        override val isSyncEnabled = enabled
        override val appId = 1
        override val appType = 9
        override fun startSync(callback: SyncResultCallback<Boolean?>) {
            syncs++
            callback.onSuccess(changed)
        }
        override val userToken = "token"
        override val isLoggedIn = true
        override val userId = 7
    }

    @Test
    fun syncThatChangedDataReloadsTheHome() {
        // A changed sync must post its event before syncData returns, because nothing here waits.
        QbankTransferHelper2.syncData(config(true, true))
        assertEquals(1, syncs)
        // A sync that reports a change posts exactly one event, with state 2.
        assertEquals(2, received.single().state)
    }

    @Test
    fun syncWithoutChangeOrDisabledLeavesTheHome() {
        QbankTransferHelper2.syncData(config(true, false))
        // The disabled config never reaches startSync, even though its callback would report a
        // change. syncs therefore stays at the 1 from the first call.
        QbankTransferHelper2.syncData(config(false, true))
        assertEquals(1, syncs)
        assertEquals(0, received.size)
    }
}
