/*
 * Forwards each click on its view to onBackClick of the particulars screen it was built with.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    BackClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
