/*
 * Forwards a tap on its view to onEmojiToggleClick of the particulars screen, which it holds for
 * the listener's whole life.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class FaceIconClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    FaceIconClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onEmojiToggleClick();
    }
}
