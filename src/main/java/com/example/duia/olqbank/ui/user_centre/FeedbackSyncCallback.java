/*
 * Listens to a feedback sync and turns on the user centre's unread-reply dot when developer
 * replies arrive. It only ever shows the dot and never hides it, and it ignores the user's own
 * sent replies.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.view.View;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/** Shows the user centre's red dot when a feedback sync brought replies from the developers. */
class FeedbackSyncCallback implements SyncListener {
    private final OlqbankUserCentre activity;

    FeedbackSyncCallback(OlqbankUserCentre activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
        // A null or empty list means the sync found nothing new, so the dot is left as it was.
        if (replies != null && !replies.isEmpty()) {
            activity.umengRedImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
    }
}
