/*
 * Focus listener for the particulars screen's reply input that keeps the emoji panel, its toggle
 * label and the reply panel in step with focus.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

import com.example.administrator.circle_of_friends.StringRes;

/** The reply input: focused, it closes the face panel; losing focus closes the input. */
class InputFocusListener implements View.OnFocusChangeListener {
    private final OlqbankCircleParticularsActivity activity;

    InputFocusListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // inputVisible mirrors focus exactly, true while the input holds it and false once it
        // leaves.
        activity.inputVisible = hasFocus;
        if (hasFocus) {
            activity.emojiPanel.setVisibility(View.GONE);
            // The toggle's label is reset together with hiding the panel, so the two stay
            // consistent.
            activity.emojiToggle.setText(activity.getString(StringRes.ic_biaoqing));
        } else {
            activity.replyPanel.setVisibility(View.GONE);
        }
    }
}
