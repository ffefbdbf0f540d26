package com.evdanix.qbankbase.utils;

/**
 * The time a request is made, as the server's t parameter takes it (ms).
 */
public class TimeFormatter {

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
