/*
 * Forwards a tap on its view to onClearClicked of the message list, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class MessageClearClickListener implements View.OnClickListener {
    private final OlqbankCircleMessageList activity;

    MessageClearClickListener(OlqbankCircleMessageList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClearClicked();
    }
}
