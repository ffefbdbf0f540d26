/*
 * Reads and writes typed values in one private preferences file, with get and put overloads chosen
 * by the type of the default or the value. Each write is made with apply(), so a read right after
 * it already sees the new value in memory while the disk write finishes in the background.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The question bank's preferences, all in the one file "config", so a flag such as "is_login" that
 * one screen writes is the value that another reads (PrefsUtil and AppPrefs are this
 * helper under their callers' names). A null context means the program's own Application.
 */
public class PrefUtils {
    public static final String NAME = "config";

    public static SharedPreferences getPreferences(Context context) {
        // The application context, or utilcode's Application when the context is null, makes an
        // Activity and a Service share the same file instance.
        Context base = context == null ? Utils.getApp() : context.getApplicationContext();
        return base.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The type of defValue chooses the overload: an int default reads with getInt, and a String
     * default reads with getString.
     */
    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // A value stored under one type must be read back with the same type; reading it as
        // another type throws ClassCastException.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /** Stores an int, boolean, long or string under the key. */
    public static void save(Context context, String key, Object value) {
        // The type check happens at run time, so one method can store any of the four supported
        // kinds.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, a Float for example, is stored as its string form, so it must be
            // read back with getString.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
