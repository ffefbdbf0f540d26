/*
 * Wires the list screen's views once the view is created. It looks each view up by id into the
 * parent's fields, attaches click listeners, and then starts the screen's setup.
 */
package com.evdanix.teacher.activity.videolist;

import android.os.Bundle;
import android.view.View;

import com.evdanix.teacher.R;

/**
 * The AndroidAnnotations-style subclass of {@link VideoListFragment}: binds the @ViewById views and @Click
 * handlers once the view exists, then runs the @AfterViews method.
 */
public final class VideoListFragment_ extends VideoListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first, so the fields below are still unset while it
        // runs.
        super.onViewCreated(view, savedInstanceState);
        action_bar_back = view.findViewById(R.id.action_bar_back);
        tv_title = view.findViewById(R.id.tv_title);
        tv_bishi = view.findViewById(R.id.tv_bishi);
        tv_mianshi = view.findViewById(R.id.tv_mianshi);
        tv_putonghua = view.findViewById(R.id.tv_putonghua);
        ll_line = view.findViewById(R.id.ll_line);
        vp = view.findViewById(R.id.vp);
        iv_zixun = view.findViewById(R.id.iv_zixun);
        rl_nonet = view.findViewById(R.id.rl_nonet);
        // Each listener forwards to the parent's method of the same name.
        action_bar_back.setOnClickListener(v -> action_bar_back());
        tv_bishi.setOnClickListener(v -> tv_bishi());
        tv_mianshi.setOnClickListener(v -> tv_mianshi());
        tv_putonghua.setOnClickListener(v -> tv_putonghua());
        ll_line.setOnClickListener(v -> ll_line());
        iv_zixun.setOnClickListener(v -> iv_zixun());
        rl_nonet.setOnClickListener(v -> rl_nonet());
        // Called last, so every field and listener above is set when it runs.
        initview();
    }
}
