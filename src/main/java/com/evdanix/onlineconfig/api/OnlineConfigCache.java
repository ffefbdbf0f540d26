package com.evdanix.onlineconfig.api;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 本地保存的在线参数：clear 清掉全部，下次取参数前读到的都是""。
 */
public class OnlineConfigCache {

    public static void clear() {
        OnlineConfigAgent.prefs(AppContextHelper.getContext()).edit().clear().apply();
    }
}
