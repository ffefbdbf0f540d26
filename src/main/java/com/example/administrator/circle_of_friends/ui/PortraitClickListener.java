/*
 * Forwards a tap on its view to onUserAvatarClick of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class PortraitClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    PortraitClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onUserAvatarClick();
    }
}
