/*
 * Binds replies to the user into the shared topic-row layout: the title line holds "name：content",
 * the date line the topic title, and the reply slot the reply date. data is the activity's replies
 * list, so ReplyHandler appends to it and then calls notifyDataSetChanged.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.entity.MyReply;

import java.util.List;

/** Rows of replies to the user: who replied, what, and to which topic. */
class ReplyAdapter extends BaseAdapter {
	final List<MyReply> data;
	private final ReplyMyActivity activity;

	ReplyAdapter(ReplyMyActivity activity, List<MyReply> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyReply getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the reply's own id.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(LayoutRes.kjb_item_my_topic, parent, false);
		}
		// When the username is null the name and colon are left out and only the content shows.
		MyReply reply = data.get(position);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_title_tv)).setText(
				(reply.getUsername() == null ? "" : reply.getUsername() + "：") + reply.getContent());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_date_tv)).setText(reply.getTopicTitle());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_reply_tv)).setText(reply.getDate());
		return convertView;
	}
}
