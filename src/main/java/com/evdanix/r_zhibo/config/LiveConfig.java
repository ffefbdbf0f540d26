/*
 * Static entry points the host calls: the membership flag goes to SubscribeHelper, the unread
 * count is kept in a static field, and configureNotify can start NotifyService_.
 */
package com.evdanix.r_zhibo.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.r_zhibo.service.NotifyService_;
import com.evdanix.zhibo.helper.SubscribeHelper;

/**
 * 宿主对直播模块的设置：会员状态、未读消息数和开课提醒。
 */
public class LiveConfig {

    /** 小能咨询的未读消息数 */
    private static int unreadCount;

    /** 会员状态变了时直播页刷新 */
    public static void setVip(Context context, boolean vip) {
        SubscribeHelper.setVip(vip);
    }

    public static void setUnreadCount(Context context, int count) {
        unreadCount = count;
    }

    /**
     * notify为1时开启开课提醒：按直播课程表调度闹钟；到时未在直播的预约课程以
     * 包名+{@link com.evdanix.r_zhibo.util.NotifyActions#LIVE_ACTION}广播给宿主。extras现有调用都为null。
     */
    public static void configureNotify(Context context, int notify, Bundle extras) {
        // Only 1 starts the service; any other value leaves it alone here.
        if (notify == 1) {
            context.startService(new Intent(context, NotifyService_.class));
        }
    }
}
