/*
 * Forwards a tap on its view to onSendClicked of the send screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class SendClickListener2 implements View.OnClickListener {
    private final OlqbankCircleSendActivity activity;

    SendClickListener2(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSendClicked();
    }
}
