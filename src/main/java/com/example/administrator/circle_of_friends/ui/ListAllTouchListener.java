package com.example.administrator.circle_of_friends.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the particulars screen's whole list. onListTouch on the activity decides
 * whether the touch is consumed.
 */
class ListAllTouchListener implements View.OnTouchListener {
    private final OlqbankCircleParticularsActivity activity;

    ListAllTouchListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onListTouch(v, event);
    }
}
