/*
 * Debug-level logging under a fixed tag or a caller-given one.
 */
package com.evdanix.living_sdk.core.log;

import android.util.Log;

/**
 * 直播SDK的调试日志。
 */
public class DuiaSdkLogger {

    private static final String TAG = "DuiaSdk";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
