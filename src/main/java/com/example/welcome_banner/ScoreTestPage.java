/*
 * Writes the count under its own key in the same preferences file WelcomeBanner uses; reset just
 * writes zero.
 */
package com.example.welcome_banner;

import android.content.Context;

/** The unread count shown on the app's badge (consult messages), kept in the banner module's preferences. */
public class ScoreTestPage {
    private static final String PREFS = "welcome_banner";
    private static final String KEY = "badge_count";

    public static void setBadgeCount(Context context, int count) {
        // Negative counts are stored as zero: -3 saves 0, while 5 saves 5.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, Math.max(count, 0)).apply();
    }

    /** Clears the badge once the user is back in the app. */
    public static void reset(Context context) {
        setBadgeCount(context, 0);
    }
}
