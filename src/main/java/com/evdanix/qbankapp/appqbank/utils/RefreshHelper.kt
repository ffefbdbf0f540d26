/*
 * Refetches the online parameters through OnlineConfigAgent with the app-wide context, so callers
 * need no Context.
 */
package com.evdanix.qbankapp.appqbank.utils

import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * 共用的刷新：重新取在线参数（“我的”页按在线参数显示资产区和解锁入口）。
 */
object RefreshHelper {
    @JvmStatic
    fun refresh() {
        OnlineConfigAgent.getInstance().updateOnlineConfig(AppContextHelper.getContext())
    }
}
