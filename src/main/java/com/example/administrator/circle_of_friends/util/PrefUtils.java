/*
 * Static int get and put on the private preferences file named by NAME. Writes use apply, which
 * updates memory at once and saves to disk later without blocking.
 */
package com.example.administrator.circle_of_friends.util;

import android.content.Context;

/** The circle's small settings, kept in one preference file. */
public class PrefUtils {
    private static final String NAME = "circle_of_friends";

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
