/*
 * Timer task that hops from the timer thread onto the main thread to call loadMessages, unless the
 * screen is closing.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Intent;

import java.util.TimerTask;

/** Reloads the message list on the main thread. */
class MessageRefreshTask extends TimerTask {
    private final OlqbankCircleMessageList activity;

    MessageRefreshTask(OlqbankCircleMessageList activity, Intent data) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread at the moment of reload, since the screen may
                // have begun closing after the timer fired.
                if (!activity.isFinishing()) {
                    activity.loadMessages();
                }
            }
        });
    }
}
