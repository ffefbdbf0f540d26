/*
 * Inflates fragment_me unattached, binds every field MeFragment reads, wires the click listeners,
 * and only then calls FillViews, so FillViews never sees an unbound field. Fifteen rows share
 * ViewClick, which receives the tapped View; the six study and learn rows each call their own
 * no-argument method. Several rows, such as rl_about and rl_notify, get a listener without being
 * kept as a field.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * The AndroidAnnotations-style subclass of {@link MeFragment}: inflates its layout, binds the @ViewById
 * views and @Click handlers, then runs the @AfterViews method.
 */
public final class MeFragment_ extends MeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Field names differ from their ids here, for example mTvName is bound to click_log and
        // mImageRight to to_log, so search by id when tracing the layout.
        mMeScrollView = view.findViewById(R.id.me_sv);
        mImageRight = view.findViewById(R.id.to_log);
        rltv = view.findViewById(R.id.rl_log);
        mTvName = view.findViewById(R.id.click_log);
        mTvDesc = view.findViewById(R.id.center_desc);
        mViewPage = view.findViewById(R.id.pager);
        // Each lookup returns null if the id is missing from fragment_me, and that shows only when
        // the field is used.
        layout_mypost = view.findViewById(R.id.layout_mypost);
        tv_mypost = view.findViewById(R.id.tv_mypost);
        tv_myreply = view.findViewById(R.id.tv_myreply);
        tv_storedpost = view.findViewById(R.id.tv_storedpost);
        ll_line = view.findViewById(R.id.ll_line);
        rl_lookall = view.findViewById(R.id.rl_lookall);
        tv_link_icon = view.findViewById(R.id.tv_link_icon);
        ll_luntan_all = view.findViewById(R.id.ll_luntan_all);
        ll_learn = view.findViewById(R.id.ll_learn);
        ll_learn_accounting = view.findViewById(R.id.ll_learn_accounting);
        person_img = view.findViewById(R.id.person_img);
        rl_like = view.findViewById(R.id.rl_like);
        rl_me_kjb_1 = view.findViewById(R.id.rl_me_kjb_1);
        reply_reddot = view.findViewById(R.id.reply_reddot);
        rl_weixin = view.findViewById(R.id.rl_weixin);
        rl_study1 = view.findViewById(R.id.rl_study1);
        rl_study2 = view.findViewById(R.id.rl_study2);
        rl_study3 = view.findViewById(R.id.rl_study3);
        rl_study4 = view.findViewById(R.id.rl_study4);
        rl_learn1 = view.findViewById(R.id.rl_learn1);
        rl_learn3 = view.findViewById(R.id.rl_learn3);
        v_learn1_line = view.findViewById(R.id.v_learn1_line);
        v_learn_line = view.findViewById(R.id.v_learn_line);
        // The seven day-named fields each bind the id of the same name.
        tv_monday = view.findViewById(R.id.tv_monday);
        tv_tuesday = view.findViewById(R.id.tv_tuesday);
        tv_wendsday = view.findViewById(R.id.tv_wendsday);
        tv_thirdsday = view.findViewById(R.id.tv_thirdsday);
        tv_firyday = view.findViewById(R.id.tv_firyday);
        tv_saturday = view.findViewById(R.id.tv_saturday);
        tv_sunday = view.findViewById(R.id.tv_sunday);
        ll_studytools = view.findViewById(R.id.ll_studytools);
        going = view.findViewById(R.id.going);
        // ViewClick receives the tapped View, which is the only thing that tells these fifteen
        // rows apart.
        view.findViewById(R.id.rl_about).setOnClickListener(this::ViewClick);
        // rl_weixin is looked up again here; findViewById returns the same view that was bound to
        // the field above.
        view.findViewById(R.id.rl_weixin).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_myreply).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.tv_storedpost).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_like).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_notify).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_good_price).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_nps).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_seting_s).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.ll_luntan_all).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.tv_mypost).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_log).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.person_img).setOnClickListener(this::ViewClick);
        view.findViewById(R.id.rl_lookall).setOnClickListener(this::ViewClick);
        // These rows ignore the View and call their own method.
        view.findViewById(R.id.rl_study1).setOnClickListener(v -> rl_study1());
        view.findViewById(R.id.rl_study2).setOnClickListener(v -> rl_study2());
        view.findViewById(R.id.rl_study3).setOnClickListener(v -> rl_study3());
        view.findViewById(R.id.rl_study4).setOnClickListener(v -> rl_study4());
        view.findViewById(R.id.rl_learn1).setOnClickListener(v -> rl_learn1());
        view.findViewById(R.id.rl_learn3).setOnClickListener(v -> rl_learn3());
        // Runs last, so every field and listener is set before FillViews runs.
        FillViews();
    }
}
