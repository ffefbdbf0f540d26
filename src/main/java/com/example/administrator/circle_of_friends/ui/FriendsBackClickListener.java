/*
 * Forwards a tap on its view to onBackClick of the friends screen, which it holds for the
 * listener's whole life.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class FriendsBackClickListener implements View.OnClickListener {
    private final OlqbankCircleFriendsActivity activity;

    FriendsBackClickListener(OlqbankCircleFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
