/*
 * Reads and writes ints and strings in the private "config" preferences file; a missing key
 * returns the given default.
 */
package com.evdanix.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 教师模块的偏好设置，存在 "config" 中。
 */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
