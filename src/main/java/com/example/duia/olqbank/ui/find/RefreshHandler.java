/*
 * Calls the activity's showQuestions on the main looper for every message it receives, whatever
 * the message contains. Callbacks on other threads can therefore trigger UI work just by sending a
 * message.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the questions on the main thread once the request has filled them in. */
class RefreshHandler extends Handler {
    private final OlqbankMyQuesActivity activity;

    RefreshHandler(OlqbankMyQuesActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showQuestions();
    }
}
