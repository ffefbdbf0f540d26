/*
 * Click listener bound to one user at construction, so each portrait needs its own instance.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Intent;
import android.view.View;

import com.example.administrator.circle_of_friends.bean.User;

/** A tapped portrait among the likes opens that user's page. */
class UserClickListener implements View.OnClickListener {
    private final OlqbankCircleParticularsActivity activity;
    private final User user;

    UserClickListener(OlqbankCircleParticularsActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Opens OlqbankCircleFriendsActivity_ with is_home_page false and the bound user's id,
        // name and portrait url as extras.
        activity.startActivity(new Intent(activity, OlqbankCircleFriendsActivity_.class)
                .putExtra("is_home_page", false)
                .putExtra("user_id", user.getId())
                .putExtra("user_name", user.getUsername())
                .putExtra("user_portrait", user.getPicUrl()));
    }
}
