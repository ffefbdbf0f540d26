/*
 * Turns each click on its view into one toggleAgreement call on the send screen it was built with.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class ClickLayoutListener implements View.OnClickListener {
    private final OlqbankCircleSendActivity activity;

    ClickLayoutListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleAgreement();
    }
}
