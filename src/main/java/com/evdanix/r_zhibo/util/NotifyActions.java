package com.evdanix.r_zhibo.util;

/**
 * 直播提醒的广播动作。以"."开头的动作前面要加上包名。
 */
public class NotifyActions {

    /** 已预约课程开课提醒 */
    public static final String ACTION_BOOKED_LIVE = "com.evdanix.r_zhibo.ACTION_BOOKED_LIVE";
    /** 未预约课程的邀请提醒 */
    public static final String ACTION_INVITE = "com.evdanix.r_zhibo.ACTION_INVITE";
    /** 包名 + 此后缀：转去直播 */
    public static final String ACTION_FORWARD_LIVE = ".r_zhibo.ACTION_FORWARD_LIVE";
    /** 包名 + 此后缀：通知首页打开直播 */
    public static final String ACTION_SEND_VIDEO = ".r_zhibo.ACTION_SEND_VIDEO";

    /** 同 {@link #ACTION_SEND_VIDEO} */
    public static final String LIVE_ACTION = ACTION_SEND_VIDEO;
    /** 同 {@link #ACTION_FORWARD_LIVE} */
    public static final String ACTION_SUFFIX = ACTION_FORWARD_LIVE;
}
