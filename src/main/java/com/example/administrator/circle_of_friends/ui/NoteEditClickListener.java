/*
 * Forwards a tap on its view to hideFacePanel of the send screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class NoteEditClickListener implements View.OnClickListener {
    private final OlqbankCircleSendActivity activity;

    NoteEditClickListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideFacePanel();
    }
}
