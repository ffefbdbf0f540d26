/*
 * Answers the sign-in questions from UserSession, backed by the "is_login" flag in the shared
 * preferences.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;

/** Whether someone is signed in, and who (see UserSession). */
public class LoginUtils {

    public static boolean isLogin(Context context) {
        // Both must agree: the stored flag alone is not enough while UserSession has no user, for
        // example before the session has been restored.
        return PrefUtils.getBoolean(context, "is_login", false) && UserSession.getUser() != null;
    }

    public static Users getUserInfo() {
        return UserSession.getUser();
    }
}
