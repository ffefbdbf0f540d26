// Stand-in for Umeng's old feedback SDK (com.umeng.fb.model.Conversation): the list of replies; a sync hands the user's
// unsent replies on as sent and, with no feedback service here, receives no developer reply.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();
    private final List<Reply> unsent = new ArrayList<>();

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis());
        replies.add(reply);
        unsent.add(reply);
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>(unsent);
        unsent.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
