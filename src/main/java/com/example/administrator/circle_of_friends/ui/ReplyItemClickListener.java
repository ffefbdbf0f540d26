/*
 * Item listener for the particulars reply list. It indexes activity.replies with the tapped
 * position, so that list must match the rows in order.
 */
package com.example.administrator.circle_of_friends.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.administrator.circle_of_friends.bean.Replay;
import com.example.administrator.circle_of_friends.bean.User;
import com.example.administrator.circle_of_friends.common.UserManager;

/** A tapped reply of someone else opens the input to answer its author. */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    private final OlqbankCircleParticularsActivity activity;

    ReplyItemClickListener(OlqbankCircleParticularsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Replay reply = activity.replies.get(position);
        // A tap on one's own reply does nothing. Any other reply passes its author's id, image and
        // name, as a User, to replyTo with the flag false.
        if (reply.getReplyUserId() != UserManager.getUserId()) {
            activity.replyTo(new User(reply.getReplyUserId(), reply.getReplyUserImage(), reply.getReplyUserName()), false);
        }
    }
}
