/*
 * The layout is set after super.onCreate and before initView, so initView finds the home views
 * already in place.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.os.Bundle;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * The AndroidAnnotations-style subclass of {@link HomeActivity}: sets the @EActivity layout, then runs the
 * @AfterViews method. Every caller starts this class.
 */
public final class HomeActivity_ extends HomeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
    }
}
