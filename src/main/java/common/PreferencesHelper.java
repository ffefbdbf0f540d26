/*
 * Reads and writes strings in one private preferences file.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的通用偏好设置（文件 "common_preferences"）。
 */
public class PreferencesHelper {
    private static SharedPreferences prefs(Context context) {
        // The application context keeps a short-lived caller, such as an Activity, from being
        // held, and every call reaches the same file.
        return context.getApplicationContext().getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a failed write
        // is not reported.
        prefs(context).edit().putString(key, value).apply();
    }
}
