/*
 * Final subclass adding only newInstance, which builds a fresh posts page on each call.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

/**
 * The AndroidAnnotations-style subclass of {@link PeronpostFragment}.
 */
public final class PeronpostFragment_ extends PeronpostFragment {

    public static PeronpostFragment_ newInstance() {
        return new PeronpostFragment_();
    }
}
