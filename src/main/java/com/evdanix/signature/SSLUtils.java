/*
 * Holds one process-wide flag, which stays true until setSSLState changes it.
 */
package com.evdanix.signature;

/**
 * Whether the app's HTTP clients check SSL certificates; set once at start.
 */
public class SSLUtils {
    private static boolean sslState = true;

    public static void setSSLState(boolean state) {
        sslState = state;
    }
}
