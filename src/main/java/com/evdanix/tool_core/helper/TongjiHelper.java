/*
 * Records class-page events. Entry into a live session is forwarded to EventStatHelper with its
 * source and type; each click goes through StatHelper under the event "班级页" with a fixed label.
 */
package com.evdanix.tool_core.helper;

/**
 * 班级页的统计：从班级列表进入直播，点学习记录、班级活动（及当天第一次点）、新手指引。
 */
public class TongjiHelper {

    public static void onLiveEntry(String source, String type) {
        EventStatHelper.trackLiving(source, type);
    }

    public static void onLearningRecordClick() {
        StatHelper.track("班级页", "学习记录");
    }

    public static void onClassActivityClick() {
        StatHelper.track("班级页", "班级活动");
    }

    public static void onClassActivityDailyClick() {
        StatHelper.track("班级页", "班级活动（当天第一次）");
    }

    public static void onGuideClick() {
        StatHelper.track("班级页", "新手指引");
    }
}
