/*
 * Binds the live page's views and click handlers once the view is created, then runs afterViews.
 */
package com.evdanix.zhibo.zhibo;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankapp.R;
/**
 * The AndroidAnnotations-style subclass of {@link ZhiboFragment}: binds the @ViewById views and @Click
 * handlers once the view exists, then runs the @AfterViews method.
 */
public final class ZhiboFragment_ extends ZhiboFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, before any of these fields is assigned from view.
        super.onViewCreated(view, savedInstanceState);
        kuaiji_bt_today = view.findViewById(R.id.kuaiji_bt_today);
        kuaiji_bt_jinqi = view.findViewById(R.id.kuaiji_bt_jinqi);
        hengxian1 = view.findViewById(R.id.hengxian1);
        hengxian2 = view.findViewById(R.id.hengxian2);
        kuaiji_vp = view.findViewById(R.id.kuaiji_vp);
        kuai_news_img_sdv = view.findViewById(R.id.kuai_news_img_sdv);
        kuaiji_bt_today.setOnClickListener(v -> kuaiji_bt_today(v));
        kuaiji_bt_jinqi.setOnClickListener(v -> kuaiji_bt_jinqi(v));
        kuai_news_img_sdv.setOnClickListener(v -> kuai_news_img_sdv(v));
        // afterViews runs last, once every view and listener is in place.
        afterViews();
    }
}
