// Stand-in for the settings store of the video download module (com.evdanix.duiadown.SPManager): the module is not
// served, so its flags (NET_ALLOW, DOWN_CHECK_PATH, DOWN_PATH) are kept in the app's SharedPreferences "duia_down".
package com.evdanix.duiadown;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {

    private static final SPManager INSTANCE = new SPManager();

    public static SPManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("duia_down", Context.MODE_PRIVATE);
    }

    public boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void putStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
