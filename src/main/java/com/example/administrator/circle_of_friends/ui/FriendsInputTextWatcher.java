/*
 * Text watcher for the friends screen's input that sends each edit to the activity's
 * onInputTextChanged.
 */
package com.example.administrator.circle_of_friends.ui;

import android.text.Editable;
import android.text.TextWatcher;

class FriendsInputTextWatcher implements TextWatcher {
    private final OlqbankCircleFriendsActivity activity;

    FriendsInputTextWatcher(OlqbankCircleFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onTextChanged forwards anything, with its four arguments unchanged; the before and
     * after callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onInputTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
