/*
 * Reads the signed-in user's details from UserSession, turning null strings into empty ones, and
 * decides VIP status for the current sku taken from ApiConfig.
 */
package com.evdanix.qbank.api

import android.util.Log
import com.evdanix.tool_core.helper.UserSession

object UserInfoHelper {
    // Callers reach this object as UserInfoHelper.instance too.
    val instance: UserInfoHelper @JvmName("instanceRef") get() = this

    fun getInstance() = this

    val userId: Long @JvmName("userIdValue") get() = getUserId()

    val isVip: Boolean @JvmName("isVipValue") get() = isVip()

    fun getMobile() = UserSession.getMobile() ?: ""

    fun getUserName() = UserSession.getUserName()
        ?: ""

    fun getUserId() = UserSession.getUserId()

    fun getUserToken() = UserSession.getUserToken() ?: ""

    /**
     * Logs the line number from stack frame 2, meant as the caller, with both the general and the
     * sku-scoped flag, but the result depends only on the sku-scoped flag.
     */
    fun isVip(): Boolean {//是否是VIP
        val stackTraceElement = Thread.currentThread().stackTrace[2]
        val i = stackTraceElement.lineNumber
        Log.e(
            "UserInfo",
            "(getUserVip:$i) UserIsVip=${UserSession.isVip()}  isSkuVip${UserSession.isSkuVip(ApiConfig.getSku())}"
        )
        return UserSession.isSkuVip(ApiConfig.getSku())
    }
}
