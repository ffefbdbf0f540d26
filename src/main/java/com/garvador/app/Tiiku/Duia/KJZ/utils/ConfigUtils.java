/*
 * Reads a switch from the online configuration service.
 */
package com.garvador.app.Tiiku.Duia.KJZ.utils;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 随身学的在线参数开关
 */
public class ConfigUtils {

    /** "我的"页的回复小红点：在线参数 "showRedDot" 为 "true" 时才显示 */
    public static boolean isShowRedDot() {
        // Calling equals on the literal handles a null or missing value as false, and only the
        // exact lowercase "true" turns the dot on.
        return "true".equals(OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "showRedDot"));
    }
}
