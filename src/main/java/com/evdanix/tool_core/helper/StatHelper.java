/*
 * Sends a named event with a label to MobclickAgent using the application context;
 * storage-location choices go through the same path.
 */
package com.evdanix.tool_core.helper;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件：事件名与标签；缓存位置的选择也作为事件记下。
 */
public class StatHelper {

    public static void track(String event, String label) {
        MobclickAgent.onEvent(AppContextHelper.getContext(), event, label);
    }

    public static void setStorageType(String type) {
        track("缓存位置", type);
    }
}
