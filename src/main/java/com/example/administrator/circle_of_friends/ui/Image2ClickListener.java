/*
 * Forwards a tap on its view to onGridImage2Click of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class Image2ClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    Image2ClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onGridImage2Click();
    }
}
