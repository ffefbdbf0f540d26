/*
 * Forwards a tap on its view to onSendClick of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    SendClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSendClick();
    }
}
