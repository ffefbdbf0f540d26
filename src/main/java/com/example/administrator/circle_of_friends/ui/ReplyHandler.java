/*
 * Main-looper handler for the particulars screen. Any message code other than 0x1234 is ignored.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.administrator.circle_of_friends.view.FacePanel;

/** Takes the faces tapped in the face pager (message 0x1234, the face's key) into the reply. */
class ReplyHandler extends Handler {
    private final OlqbankCircleParticularsActivity activity;

    ReplyHandler(OlqbankCircleParticularsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x1234) {
            // A new FacePanel is built per message and looks the edit text up by id each time, so
            // no panel state carries over between faces.
            new FacePanel(activity).onFace((String) msg.obj);
        }
    }
}
