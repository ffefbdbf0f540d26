/*
 * Forwards a tap on its view to onUserNameClick of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    NameClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onUserNameClick();
    }
}
