/*
 * The view is inflated unattached, and the fields are bound before initView runs, because its
 * loadTitle writes into tv_main_title.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * The AndroidAnnotations-style subclass of {@link MainFragment}: inflates its layout, binds the @ViewById views and
 * @Click handlers, then runs the @AfterViews method.
 */
public final class MainFragment_ extends MainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_main_title = view.findViewById(R.id.tv_main_title);
        iv_main_menu = view.findViewById(R.id.iv_main_menu);
        iv_main_menu.setOnClickListener(v -> iv_main_menu());
        // Runs last, once tv_main_title is bound, since setTitle writes into it.
        initView();
    }
}
