/*
 * Touch listener whose consumed result comes only from onEditTouch on the particulars screen.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.MotionEvent;
import android.view.View;

class ReplyListTouchListener implements View.OnTouchListener {
    private final OlqbankCircleParticularsActivity activity;

    ReplyListTouchListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onEditTouch(v, event);
    }
}
