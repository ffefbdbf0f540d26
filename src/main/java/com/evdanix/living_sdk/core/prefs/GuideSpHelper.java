/*
 * Thin wrapper over one private SharedPreferences file chosen by name.
 */
package com.evdanix.living_sdk.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播间引导和本地状态用的SharedPreferences，按名字分文件保存。
 */
public class GuideSpHelper {

    private final SharedPreferences sp;

    public GuideSpHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        // apply writes in the background; the in-memory value is removed at once, so a later
        // contains returns false.
        sp.edit().remove(key).apply();
    }
}
