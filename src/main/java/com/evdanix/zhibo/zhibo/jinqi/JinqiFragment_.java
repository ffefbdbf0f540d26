/*
 * Binds the recent-lives views and the row click once the view is created, then runs afterViews.
 */
package com.evdanix.zhibo.zhibo.jinqi;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankapp.R;
/**
 * The AndroidAnnotations-style subclass of {@link JinqiFragment}: binds the @ViewById views and the
 * @ItemClick handler once the view exists, then runs the @AfterViews method.
 */
public final class JinqiFragment_ extends JinqiFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jin_frg_tu = view.findViewById(R.id.jin_frg_tu);
        jin_frg_tu_net = view.findViewById(R.id.jin_frg_tu_net);
        explistview = view.findViewById(R.id.explistview);
        // Only the row position reaches the fragment's handler.
        explistview.setOnItemClickListener((parent, item, position, id) -> explistview(position));
        afterViews();
    }
}
