/*
 * Hands out one shared instance whatever context is passed, and both query names ask
 * UserSession.isLogin() on each call, so the answer follows the current session rather than a
 * stored one.
 */
package com.evdanix.qbank_transfer;

import android.content.Context;

import com.evdanix.tool_core.helper.UserSession;

/**
 * Whether a user is logged in, for the question bank's screens (the login itself is the host's).
 */
public class QbankLoginChecker {
    private static final QbankLoginChecker INSTANCE = new QbankLoginChecker();

    private QbankLoginChecker() {
    }

    public static QbankLoginChecker getInstance(Context context) {
        return INSTANCE;
    }

    public static QbankLoginChecker of(Context context) {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserSession.isLogin();
    }

    public boolean isLoggedIn() {
        return UserSession.isLogin();
    }
}
