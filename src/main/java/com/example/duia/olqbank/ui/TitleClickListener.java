/*
 * Hands every tap on the title to Cream_ToplistActivity.onDataLoaded; the tapped view is not used.
 */
package com.example.duia.olqbank.ui;

import android.view.View;

/** A tap on the forum list's title opens or closes its subject chooser. */
public class TitleClickListener implements View.OnClickListener {
    private final Cream_ToplistActivity activity;

    public TitleClickListener(Cream_ToplistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDataLoaded();
    }
}
