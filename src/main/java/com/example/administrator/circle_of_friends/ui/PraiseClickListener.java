/*
 * Forwards a tap on its view to onPraiseClick of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    PraiseClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPraiseClick();
    }
}
