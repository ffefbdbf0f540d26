/*
 * Stores two cache switches in different places. The auto-cache flag lives in this class's own
 * preferences file, and the mobile-network flag is stored under NET_ALLOW through SPManager so the
 * download module reads the same value.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiadown.SPManager;

/**
 * 离线缓存设置：进入课程时自动缓存（默认开）、用2G/3G/4G网络缓存（默认关），保存在本地。
 * 后者就是下载模块读的 NET_ALLOW（缓存页“开启”移动网络缓存时也写它）。
 */
public class CacheSettingHelper {
    private static final String PREFS = "cache_setting";
    private static final String KEY_APP_CACHE = "allow_app_cache";
    private static final String KEY_234G = "NET_ALLOW";

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveAllowAppCache(boolean allow) {
        // apply writes in the background but updates the in-memory value at once, so
        // isAllowAppCache sees the change immediately.
        prefs().edit().putBoolean(KEY_APP_CACHE, allow).apply();
    }

    public static boolean isAllowAppCache() {
        return prefs().getBoolean(KEY_APP_CACHE, true);
    }

    public static void saveAllow234g(boolean allow) {
        SPManager.getInstance().putBooleanData(AppContextHelper.getContext(), KEY_234G, allow);
    }

    public static boolean isAllow234g() {
        return SPManager.getInstance().getBooleanData(AppContextHelper.getContext(), KEY_234G, false);
    }
}
