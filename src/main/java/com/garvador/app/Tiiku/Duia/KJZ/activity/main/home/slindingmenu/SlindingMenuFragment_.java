/*
 * Builds the side menu's view by hand. It inflates fragment_slindingmenu, copies the looked-up
 * views into fields inherited from SlindingMenuFragment, wires each clickable id to its handler
 * method, and then calls initView. All field assignments and listeners must be in place before
 * initView, because initView and the click handlers read those fields.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * The AndroidAnnotations-style subclass of {@link SlindingMenuFragment}: inflates its layout, binds the @ViewById
 * views and @Click handlers, then runs the @AfterViews method.
 */
public final class SlindingMenuFragment_ extends SlindingMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container still supplies the layout params.
        return inflater.inflate(R.layout.fragment_slindingmenu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class's onViewCreated runs before any field is assigned, so it cannot rely on
        // the bound views.
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the layout lacks an id; that null would only show up
        // later, as a NullPointerException wherever the field is used.
        tv_slindingmenu_more = view.findViewById(R.id.tv_slindingmenu_more);
        tv_slindingmenu_cache = view.findViewById(R.id.tv_slindingmenu_cache);
        tv_slindingmenu_setting = view.findViewById(R.id.tv_slindingmenu_setting);
        tv_slindingmenu_kjb = view.findViewById(R.id.tv_slindingmenu_kjb);
        tv_slindingmenu_duia = view.findViewById(R.id.tv_slindingmenu_duia);
        tv_slindingmenu_about = view.findViewById(R.id.tv_slindingmenu_about);
        tv_slindingmenu_res = view.findViewById(R.id.tv_slindingmenu_res);
        tv_slindingmenu_zan = view.findViewById(R.id.tv_slindingmenu_zan);
        tv_slindingmenu_wx = view.findViewById(R.id.tv_slindingmenu_wx);
        tv_sku1 = view.findViewById(R.id.tv_sku1);
        tv_sku2 = view.findViewById(R.id.tv_sku2);
        tv_sku3 = view.findViewById(R.id.tv_sku3);
        mSlindingMenuSV = view.findViewById(R.id.slindingmenu_sv);
        mSkuSelectRecyclerView = view.findViewById(R.id.recycler_slindingmenu);
        rl_sku = view.findViewById(R.id.rl_sku);
        tv_select = view.findViewById(R.id.tv_select);
        ll_gwy_selectsku = view.findViewById(R.id.ll_gwy_selectsku);
        tv_gwy_skuname = view.findViewById(R.id.tv_gwy_skuname);
        // Each listener looks its view up again by id rather than using the field, but both refer
        // to the same view. A missing id throws here instead of later.
        view.findViewById(R.id.rl_sku).setOnClickListener(v -> rl_sku());
        view.findViewById(R.id.tv_slindingmenu_cache).setOnClickListener(v -> tv_slindingmenu_cache());
        view.findViewById(R.id.tv_slindingmenu_setting).setOnClickListener(v -> tv_slindingmenu_setting());
        view.findViewById(R.id.tv_slindingmenu_kjb).setOnClickListener(v -> tv_slindingmenu_kjb());
        view.findViewById(R.id.tv_slindingmenu_duia).setOnClickListener(v -> tv_slindingmenu_duia());
        view.findViewById(R.id.tv_slindingmenu_about).setOnClickListener(v -> tv_slindingmenu_about());
        view.findViewById(R.id.tv_slindingmenu_res).setOnClickListener(v -> tv_slindingmenu_res());
        view.findViewById(R.id.tv_slindingmenu_more).setOnClickListener(v -> tv_slindingmenu_more());
        view.findViewById(R.id.tv_slindingmenu_wx).setOnClickListener(v -> tv_slindingmenu_wx());
        view.findViewById(R.id.tv_slindingmenu_zan).setOnClickListener(v -> tv_slindingmenu_zan());
        view.findViewById(R.id.ll_gwy_selectsku).setOnClickListener(v -> ll_gwy_selectsku());
        view.findViewById(R.id.tv_sku1).setOnClickListener(v -> tv_sku1());
        view.findViewById(R.id.tv_sku2).setOnClickListener(v -> tv_sku2());
        view.findViewById(R.id.tv_sku3).setOnClickListener(v -> tv_sku3());
        // Runs last so every field and listener is already set.
        initView();
    }
}
