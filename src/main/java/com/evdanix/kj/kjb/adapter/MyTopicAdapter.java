/*
 * Adapter over the list the caller passes in, held by reference rather than copied. The caller can
 * therefore add to it and notify, as HeCenterHandler does, or call addItems.
 */
package com.evdanix.kj.kjb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.entity.MyTopic;

import java.util.List;

/** Rows of a user's topics: title, date and the reply count; showAuthor adds the author's name. */
public class MyTopicAdapter extends BaseAdapter {
	private final List<MyTopic> topics;
	private final Context context;
	private final boolean showAuthor;

	public MyTopicAdapter(List<MyTopic> topics, Context context, boolean showAuthor) {
		this.topics = topics;
		this.context = context;
		this.showAuthor = showAuthor;
	}

	/**
	 * Adds to the shared list, so the caller's list grows as well.
	 */
	public void addItems(List<MyTopic> more) {
		topics.addAll(more);
		notifyDataSetChanged();
	}

	public List<MyTopic> getList() {
		return topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public MyTopic getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are topic ids, not positions.
		return topics.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled, and every field is set each time, so a
		// reused row shows no old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.kjb_item_my_topic, parent, false);
		}
		MyTopic topic = topics.get(position);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_title_tv)).setText(topic.getTitle());
		// A null date shows as empty text. With showAuthor and a non-null name, the line reads the
		// name, two spaces and the date; otherwise it is the date alone.
		String date = topic.getDate() == null ? "" : topic.getDate();
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_date_tv))
				.setText(showAuthor && topic.getUserName() != null ? topic.getUserName() + "  " + date : date);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_reply_tv)).setText(String.valueOf(topic.getReplyNum()));
		return convertView;
	}
}
