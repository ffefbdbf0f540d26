/*
 * Forwards a tap on its view to onBackClicked of the message list, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {
    private final OlqbankCircleMessageList activity;

    MessageBackClickListener(OlqbankCircleMessageList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked();
    }
}
