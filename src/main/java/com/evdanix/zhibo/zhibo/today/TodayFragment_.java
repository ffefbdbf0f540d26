/*
 * Binds the today page's views, the no-network image click and the row click once the view is
 * created, then runs afterViews.
 */
package com.evdanix.zhibo.zhibo.today;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankapp.R;
/**
 * The AndroidAnnotations-style subclass of {@link TodayFragment}: binds the @ViewById views, the @Click and
 * @ItemClick handlers once the view exists, then runs the @AfterViews method.
 */
public final class TodayFragment_ extends TodayFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        today_lv = view.findViewById(R.id.today_lv);
        today_noclas = view.findViewById(R.id.today_noclas);
        no_net_tu = view.findViewById(R.id.no_net_tu);
        zhi_f_goV = view.findViewById(R.id.zhi_f_goV);
        no_net_tu.setOnClickListener(v -> no_net_tu(v));
        // Only the row position reaches today_lv.
        today_lv.setOnItemClickListener((parent, item, position, id) -> today_lv(position));
        afterViews();
    }
}
