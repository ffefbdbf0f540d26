/*
 * Forwards a tap on its view to toggleEmoji of the friends screen, which it holds for the
 * listener's whole life.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;

class FriendsEmojiClickListener implements View.OnClickListener {
    private final OlqbankCircleFriendsActivity activity;

    FriendsEmojiClickListener(OlqbankCircleFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEmoji();
    }
}
