/*
 * Reads and writes integer values in WelcomeBanner's preferences file; WelcomeBanner.init stores
 * the user state here, and update sends it as the state query parameter.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * 统计事件用的本地值；KEY_STATE为用户状态(1会员，0非会员)，作为启动页统计事件名的后缀
 */
public class AnalyticsUtils {

    public static final String KEY_STATE = "state";

    public static int getInt(Context context, String key, int defValue) {
        return WelcomeBanner.prefs(context).getInt(key, defValue);
    }

    static void putInt(Context context, String key, int value) {
        WelcomeBanner.prefs(context).edit().putInt(key, value).apply();
    }
}
