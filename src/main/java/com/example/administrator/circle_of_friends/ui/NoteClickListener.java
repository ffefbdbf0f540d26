/*
 * Forwards a tap on its view to showKeyboard of the particulars screen, which it holds.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class NoteClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;

    NoteClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showKeyboard();
    }
}
