/*
 * Keeps the privacy-permission flag in a private SharedPreferences file and forwards the login
 * check to UserSession.
 */
package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App state read by the privacy guide: whether the user is logged in and whether the privacy
 * permission has been granted (agreed to in the privacy statement). init is called with the
 * application before the guide's first check.
 */
public class AppStateHelper {
    private static final String SP_NAME = "privacy_guide";
    private static final String KEY_PERMISSION = "privacy_permission";
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isLogin() {
        return UserSession.isLogin();
    }

    public static boolean hasPermission() {
        return preferences().getBoolean(KEY_PERMISSION, false);
    }

    public static void grantPermission() {
        // commit writes to disk before returning, so the flag is stored by the time
        // grantPermission returns.
        preferences().edit().putBoolean(KEY_PERMISSION, true).commit();
    }

    private static SharedPreferences preferences() {
        // application is null until init runs, so hasPermission and grantPermission must only be
        // called after init.
        return application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
