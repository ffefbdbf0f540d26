/*
 * Shows a post's replies as single TextViews. Each line is built from the user names and the reply
 * content, which ContentEncoder turns into styled text. The reply list is used as given and row
 * ids come from each reply's id.
 */
package com.example.administrator.circle_of_friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.util.ContentEncoder;
import com.example.administrator.circle_of_friends.R;
import com.example.administrator.circle_of_friends.bean.Replay;
import com.example.administrator.circle_of_friends.bean.ResInfo;

import java.util.List;

/** The replies of a post, one line each: "who: text", or "who 回复 whom: text" for a reply to a user. */
public class ReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Replay> replies;
    private final ResInfo topic;

    public ReplyAdapter(Context context, List<Replay> replies, ResInfo topic) {
        this.context = context;
        this.replies = replies;
        this.topic = topic;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return replies.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout must be a bare TextView, because both new and recycled views are cast to
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : View.inflate(context, R.layout.item_olqbank_circle_reply, null));
        Replay reply = replies.get(position);
        // For example, a reply of TYPE_SOMEONE from A to B starts with "A 回复 B: ", while any other
        // type starts with just "A: ".
        String who = reply.getReplyType() == Replay.TYPE_SOMEONE
                ? reply.getReplyUserName() + " 回复 " + reply.getForUserName() : reply.getReplyUserName();
        // TextUtils.concat keeps the spans from toSpannable, which joining into a plain String
        // would drop.
        row.setText(TextUtils.concat(who + ": ", ContentEncoder.toSpannable(context, reply.getReplyContent())));
        return row;
    }
}
