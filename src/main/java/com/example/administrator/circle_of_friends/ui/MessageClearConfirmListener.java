/*
 * Dialog button listener for the message list's clear prompt, working directly on the activity's
 * replies and adapter fields.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.DialogInterface;

import com.evdanix.kj.kjb.entity.MyReply;

/** Confirmed clearing marks every shown reply read and empties the list. */
class MessageClearConfirmListener implements DialogInterface.OnClickListener {
    private final OlqbankCircleMessageList activity;

    MessageClearConfirmListener(OlqbankCircleMessageList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With nothing loaded there is nothing to mark or clear.
        if (activity.replies == null) {
            return;
        }
        for (MyReply reply : activity.replies) {
            activity.checkReplyState(reply.getId());
        }
        // Clearing comes after the loop, because removing from the list inside the for-each would
        // throw ConcurrentModificationException.
        activity.replies.clear();
        // The adapter shows this same list object, so a notify is enough to refresh it once it
        // exists.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
