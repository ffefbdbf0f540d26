/*
 * Every method gives the same wall-clock value from System.currentTimeMillis: the aliases only
 * forward to now, and getCurrentDate wraps that value in a Date.
 */
package com.evdanix.tool_core.helper;

import java.util.Date;

/**
 * 当前时间(毫秒)。
 */
public class TimeHelper {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static Date getCurrentDate() {
        return new Date(now());
    }
}
