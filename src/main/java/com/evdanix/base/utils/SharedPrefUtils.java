/*
 * Reads and writes SharedPreferences in three ways: through an instance bound to one file (strings
 * and booleans), through static calls that name a file, or through static calls that fall back to
 * DEFAULT_FILE. Every path opens the file through prefs, on the application context in private
 * mode. Every write goes through apply, so the value is in memory at once and reaches disk later
 * with no result.
 */
package com.evdanix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写：可指定文件名，不指定时用默认文件；也可按文件名创建实例读写字符串与布尔值。
 */
public class SharedPrefUtils {

    /**
     * The file behind the overloads that take no fileName, so a value from putInt(context, key,
     * value) is what getInt(context, key, defValue) reads back.
     */
    private static final String DEFAULT_FILE = "shared_pref_utils";

    private final SharedPreferences preferences;

    public SharedPrefUtils(Context context, String fileName) {
        // The instance keeps the SharedPreferences object, so later calls do not open the file
        // again.
        preferences = prefs(context, fileName);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply, not commit: the next get sees the value at once, and the disk write happens in
        // the background without reporting a failure.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        // Going through the application context means any Activity or Service passed in reaches
        // the same app-wide file.
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // ---- 指定文件 ----

    public static int getInt(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        return prefs(context, fileName).getLong(key, defValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    // ---- 默认文件 ----

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, DEFAULT_FILE, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, DEFAULT_FILE, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        // The same write as putInt into DEFAULT_FILE; either name can be used.
        putInt(context, DEFAULT_FILE, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, DEFAULT_FILE, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }
}
