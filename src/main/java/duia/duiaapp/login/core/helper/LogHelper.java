/*
 * Writes info-level Logcat lines under the tag "login"; info and i are aliases of log.
 */
package duia.duiaapp.login.core.helper;

import android.util.Log;

/**
 * 登录模块的日志。
 */
public class LogHelper {

    private static final String TAG = "login";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void i(String msg) {
        log(msg);
    }
}
