/*
 * Reacts to a pick in SkuPopupWindow by writing the chosen subject into Cream_ToplistActivity's
 * fields. It then calls the activity's onDataLoaded and onRefresh.
 */
package com.example.duia.olqbank.ui;

import com.example.duia.olqbank.view.SkuPopupWindow;

/** A chosen subject shows its forum: its name as the title and its topics from the first page. */
public class SkuSelectListener implements SkuPopupWindow.OnSkuSelectListener {
    private final Cream_ToplistActivity activity;

    public SkuSelectListener(Cream_ToplistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuSelected(int position) {
        // position indexes both categoryIds and skuNames, so the two arrays must line up;
        // categoryId is set before onRefresh runs.
        activity.categoryId = activity.categoryIds[position];
        activity.titleView.setText(activity.skuNames[position]);
        activity.onDataLoaded();
        activity.onRefresh();
    }
}
