/*
 * Passes every touch to onRootTouch of the particulars screen and returns its result, so that
 * method decides whether the event is consumed.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.MotionEvent;
import android.view.View;

class BodyTouchListener implements View.OnTouchListener {
    private final OlqbankCircleParticularsActivity activity;

    BodyTouchListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onRootTouch(v, event);
    }
}
