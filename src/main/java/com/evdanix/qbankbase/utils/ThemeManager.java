/*
 * Reads and flips a 0/1 theme mode in preferences and pushes the new mode to AppCompat's default
 * night mode. getInstance builds a new object on every call, so nothing is held beyond the
 * application context.
 */
package com.evdanix.qbankbase.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.evdanix.base.utils.SharedPrefUtils;

/**
 * The question bank's day (0) or night (1) theme, kept in the "qbank-setting" preferences and applied as
 * the app's night mode.
 */
public class ThemeManager {
    private final Context context;

    private ThemeManager(Context context) {
        // The application context is kept, so a manager made from an Activity does not hold on to
        // that Activity.
        this.context = context.getApplicationContext();
    }

    public static ThemeManager getInstance(Context context) {
        return new ThemeManager(context);
    }

    public int getThemeMode() {
        return SharedPrefUtils.getInt(context, "qbank-setting", "QBANK_THEME_MODE", 0);
    }

    public void switchTheme() {
        int mode = getThemeMode() == 0 ? 1 : 0;
        SharedPrefUtils.putInt(context, "qbank-setting", "QBANK_THEME_MODE", mode);
        // The mode is stored before it is applied, so getThemeMode already reads the new value
        // when the app's activities recreate.
        AppCompatDelegate.setDefaultNightMode(mode == 0 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
