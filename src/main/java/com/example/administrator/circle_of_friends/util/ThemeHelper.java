/*
 * Finds the theme a circle screen is drawn in by asking the package manager for the activity's own
 * manifest entry.
 */
package com.example.administrator.circle_of_friends.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The theme a circle screen is drawn in: the one the manifest gives the screen, else the host
 * application's.
 */
public class ThemeHelper {
    private final Activity activity;

    public ThemeHelper(Activity activity) {
        this.activity = activity;
    }

    public int getThemeId() {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            // A theme of 0 means the manifest gives the activity no theme of its own.
            if (info.theme != 0) {
                return info.theme;
            }
        } catch (Exception e) {
            // A failed lookup, such as NameNotFoundException, falls through to the application's
            // theme.
            e.printStackTrace();
        }
        return activity.getApplicationInfo().theme;
    }
}
