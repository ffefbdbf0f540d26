/*
 * Forwards a tap on its view to showKeyboard of the friends screen, which it holds for the
 * listener's whole life.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class FriendsInputClickListener implements View.OnClickListener {
    private final OlqbankCircleFriendsActivity activity;

    FriendsInputClickListener(OlqbankCircleFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showKeyboard();
    }
}
