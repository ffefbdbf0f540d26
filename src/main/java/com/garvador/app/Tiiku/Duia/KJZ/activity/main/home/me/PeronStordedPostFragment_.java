/*
 * Final subclass whose only addition is newInstance, the factory callers use to create the
 * collections page.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

/**
 * The AndroidAnnotations-style subclass of {@link PeronStordedPostFragment}.
 */
public final class PeronStordedPostFragment_ extends PeronStordedPostFragment {

    public static PeronStordedPostFragment_ newInstance() {
        return new PeronStordedPostFragment_();
    }
}
