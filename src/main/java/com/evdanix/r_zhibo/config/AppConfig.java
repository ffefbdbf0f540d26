/*
 * Static lookups that read the signed-in user from UserSession and other values from the context;
 * the first two ignore their context argument.
 */
package com.evdanix.r_zhibo.config;

import android.content.Context;

import com.evdanix.tool_core.helper.UserSession;

/**
 * 直播提醒带进直播间的用户信息：登录的用户、是否会员、小能咨询号和渠道包名。
 */
public class AppConfig {

    public static long getLoginUserId(Context context) {
        return UserSession.getUserId();
    }

    public static boolean getVipState(Context context) {
        return UserSession.isVip();
    }

    /** 小能咨询的接待组，未配置时为空 */
    public static String getXiaonengId(Context context) {
        // Read from the private "config" preferences file on every call.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("XIAONENG_ID", "");
    }

    /** 打开直播间的应用包名 */
    public static String getChannelPackage(Context context) {
        return context.getPackageName();
    }
}
