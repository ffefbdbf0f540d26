/*
 * Forwards a tap on its view to onSingleImageClick of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class OneImageClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    OneImageClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSingleImageClick();
    }
}
