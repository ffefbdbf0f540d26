/*
 * Forwards a tap on its view to onFaceOpenClicked of the send screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class OpenFaceClickListener implements View.OnClickListener {
    private final OlqbankCircleSendActivity activity;

    OpenFaceClickListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFaceOpenClicked();
    }
}
