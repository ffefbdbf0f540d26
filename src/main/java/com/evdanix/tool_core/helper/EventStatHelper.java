/*
 * Both methods pass the source page and the type unchanged to StatHelper.track.
 */
package com.evdanix.tool_core.helper;

/**
 * 直播与回放的进入统计：事件为来源页面，标签为类型（1 直播，2 回放）。
 */
public class EventStatHelper {

    public static void trackLiving(String source, String type) {
        StatHelper.track(source, type);
    }

    public static void trackRecord(String source, String type) {
        StatHelper.track(source, type);
    }
}
