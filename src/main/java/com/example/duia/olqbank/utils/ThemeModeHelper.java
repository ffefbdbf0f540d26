/*
 * Reads the stored day/night mode for one context and maps it to a theme style; getThemeMode and
 * getPlatform return the same value as getMode.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.example.duia.olqbank.R;

/** The day (0) or night (1) mode of the question bank's screens, kept as the preference "theme_mode". */
public class ThemeModeHelper {
    private final Context context;

    public ThemeModeHelper(Context context) {
        this.context = context;
    }

    public int getMode() {
        return PrefUtils.getInt(context, "theme_mode", 0);
    }

    public int getThemeMode() {
        return getMode();
    }

    public int getPlatform() {
        return getMode();
    }

    /** The theme the screen sets before it makes its views. */
    public int getThemeResId() {
        // Only 0 selects the day theme; any other stored value, not just 1, gives the night theme.
        return getMode() == 0 ? R.style.OlqbankDayTheme : R.style.OlqbankNightTheme;
    }
}
