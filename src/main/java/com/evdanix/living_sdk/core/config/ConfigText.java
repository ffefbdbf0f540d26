/*
 * Process-wide reader of online config values by key.
 */
package com.evdanix.living_sdk.core.config;

import android.content.Context;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;

/**
 * 直播用的在线配置文字(如直播间的屏蔽词 LIVING_OPEN_FREE / LIVING_CLASS)，未配置时为空字符串。
 */
public class ConfigText {

    private static ConfigText instance;
    private final Context context;

    private ConfigText(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot build two instances; the first caller's context is used,
     * and later contexts are ignored.
     */
    public static synchronized ConfigText getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigText(context);
        }
        return instance;
    }

    public String getString(String key) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        // A missing key gives "" instead of null.
        return value == null ? "" : value;
    }
}
