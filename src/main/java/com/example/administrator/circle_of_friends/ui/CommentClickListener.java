/*
 * Forwards a tap on its view to onAuthorClick of the particulars screen, which it holds for the
 * listener's whole life.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    CommentClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAuthorClick();
    }
}
