/*
 * Text watcher for the particulars screen's reply input that sends each edit to the activity's
 * onReplyTextChanged.
 */
package com.example.administrator.circle_of_friends.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NoteTextWatcher implements TextWatcher {
    private final OlqbankCircleParticularsActivity activity;

    NoteTextWatcher(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onTextChanged forwards anything, with its arguments unchanged; the other two callbacks
     * are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onReplyTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
