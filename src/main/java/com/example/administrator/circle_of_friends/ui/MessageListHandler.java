/*
 * Main-thread handler for the message list's load result. It always closes the progress dialog.
 * Only when arg1 is 1 does it copy the replies into activity.replies and build a fresh adapter for
 * the RecyclerView. MessageClearConfirmListener later works on that same replies list.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evdanix.kj.kjb.entity.MyReply;
import com.example.administrator.circle_of_friends.adapter.CircleMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the replies once they arrive. A tapped reply is marked read and opens its post; coming
 * back from the post reloads the list.
 */
class MessageListHandler extends Handler {
    private final OlqbankCircleMessageList activity;

    MessageListHandler(OlqbankCircleMessageList activity) {
        // Bound to the main looper, so handleMessage may touch views whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        // Any other arg1 keeps the old list and adapter; only the dialog closes.
        if (msg.arg1 != 1) {
            return;
        }
        // The list is copied so later edits here do not reach the sender's list. A null payload
        // becomes an empty list.
        activity.replies = msg.obj == null ? new ArrayList<MyReply>() : new ArrayList<>((List<MyReply>) msg.obj);
        activity.adapter = new CircleMessageAdapter(activity.replies, new CircleMessageAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(MyReply reply, int position) {
                activity.checkReplyState(reply.getId());
                // Request code 1 lets the activity reload when the post screen returns. The topic
                // id travels as a string and the row position under massage_index.
                activity.startActivityForResult(new Intent().setClassName(activity,
                                "com.example.administrator.circle_of_friends.ui.OlqbankCircleParticularsActivity_")
                        .putExtra("topicId", String.valueOf(reply.getTopicId()))
                        .putExtra("massage_index", position), 1);
            }
        });
        // The layout manager is set only on the first load; later loads keep it and only swap the
        // adapter.
        if (activity.recyclerView.getLayoutManager() == null) {
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        activity.recyclerView.setAdapter(activity.adapter);
    }
}
