package com.evdanix.qbank_transfer.init

import com.evdanix.qbank_transfer.SyncResultCallback

/**
 * Supplied by the host app through QbankTransferHelper2.syncData before anything reads it back
 * through getCallBack.
 */
interface QbankInitConfig {
    val isSyncEnabled: Boolean
    val appId: Int
    val appType: Int
    /**
     * Callback receives a nullable Boolean, so a null result must be handled apart from true and
     * false.
     */
    fun startSync(callback: SyncResultCallback<Boolean?>)
    val userToken: String
    val isLoggedIn: Boolean
    val userId: Int
    /** 题库报告页横幅的广告位位置 */
    fun getPosterParam(): Int = 0
}
