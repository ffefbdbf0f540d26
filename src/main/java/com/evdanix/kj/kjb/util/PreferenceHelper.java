/*
 * Reads and writes the app's private preference files by name.
 */
package com.evdanix.kj.kjb.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛的偏好文件：按文件名整表读出，按键写入。
 */
public class PreferenceHelper {

    private final Context context;

    public PreferenceHelper(Context context) {
        // The application context is kept, so a helper made from an activity does not hold on to
        // that activity.
        this.context = context.getApplicationContext();
    }

    public Map<String, ?> getShareMap(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }

    public Map<String, Object> getMap(String name) {
        // The map from getAll must not be modified, so getMap returns a copy that callers may
        // edit.
        return new HashMap<>(getShareMap(name));
    }

    public void putBoolean(String name, String key, boolean value) {
        // apply writes to disk in the background, while reads see the new value at once.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
