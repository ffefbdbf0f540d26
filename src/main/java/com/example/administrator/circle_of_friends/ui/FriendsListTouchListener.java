/*
 * Touch listener for the friends list. Whether the touch is consumed depends only on what
 * onListTouch on the friends screen returns.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.MotionEvent;
import android.view.View;

class FriendsListTouchListener implements View.OnTouchListener {
    private final OlqbankCircleFriendsActivity activity;

    FriendsListTouchListener(OlqbankCircleFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onListTouch(v, event);
    }
}
