/*
 * Forwards each click on its view to onAddressClicked of the send screen it was built with.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
    private final OlqbankCircleSendActivity activity;

    AddressClickListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddressClicked();
    }
}
