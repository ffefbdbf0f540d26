/*
 * The layout is set first so that the lookups find their views, and all fields and listeners are
 * in place before setupViews runs.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.os.Bundle;

import com.garvador.app.Tiiku.Duia.KJZ.R;

/**
 * The AndroidAnnotations-style subclass of {@link TeacherSelectSkuActivity}: sets the @EActivity layout, binds the
 * @ViewById views, the @Click and @ItemClick handlers, then runs the @AfterViews method.
 */
public final class TeacherSelectSkuActivity_ extends TeacherSelectSkuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sku);
        rootLayout = findViewById(R.id.rootLayout);
        barBack = findViewById(R.id.bar_back);
        barTitle = findViewById(R.id.bar_title);
        skuListView = findViewById(R.id.list_select_sku);
        noNetImage = findViewById(R.id.select_sku_nonet_iv);
        // Tapping the no-network image retries loadSkus.
        noNetImage.setOnClickListener(v -> loadSkus());
        // A list tap hands only the row position to selectSku.
        skuListView.setOnItemClickListener((parent, view, position, id) -> selectSku(position));
        setupViews();
    }
}
