/*
 * Declares what the host app supplies to the question bank: a sync switch and a sync trigger, app
 * ids, and the user's token, login state and id.
 */
package com.evdanix.qbank_transfer.init

import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank_transfer.SyncResultCallback

/**
 * getPosterParam returns getReportPosition, so overriding only getReportPosition changes both. By
 * default checkVip answers at once from UserInfoHelper.isVip() instead of asking the host.
 */
interface QbankInitConfig {
    val isSyncEnabled: Boolean
    val appId: Int
    val appType: Int
    fun startSync(callback: SyncResultCallback<Boolean?>)
    val userToken: String
    val isLoggedIn: Boolean
    val userId: Int
    /** 题库练习报告页横幅的位置 */
    fun getReportPosition(): Int = 0
    /** 用户是否为当前科目的VIP：题库按自己的登录信息回答 */
    fun checkVip(callback: SyncResultCallback<Boolean>) = callback.onSuccess(UserInfoHelper.isVip())
    /** 报告页横幅的位置，同 getReportPosition */
    fun getPosterParam(): Int = getReportPosition()
}
