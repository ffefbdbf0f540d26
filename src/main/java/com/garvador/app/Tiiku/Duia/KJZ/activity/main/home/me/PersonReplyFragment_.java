/*
 * Final subclass adding only newInstance; each call returns a new replies page with no arguments
 * set.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

/**
 * The AndroidAnnotations-style subclass of {@link PersonReplyFragment}.
 */
public final class PersonReplyFragment_ extends PersonReplyFragment {

    public static PersonReplyFragment_ newInstance() {
        return new PersonReplyFragment_();
    }
}
