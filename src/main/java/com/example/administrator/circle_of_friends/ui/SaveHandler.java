/*
 * Main-looper handler on the send screen. Any message, whatever its code or payload, closes the
 * progress dialog.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A picked photo has been saved for sending: the progress dialog closes. */
class SaveHandler extends Handler {
    private final OlqbankCircleSendActivity activity;

    SaveHandler(OlqbankCircleSendActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgressDialog();
    }
}
