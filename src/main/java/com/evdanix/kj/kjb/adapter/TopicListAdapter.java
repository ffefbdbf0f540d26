/*
 * Feeds a list view one row per KjbTopic from a list the caller owns. The adapter keeps that list
 * itself, and addItems appends a further page to it and refreshes the view. getView fills a
 * recycled or newly inflated row from the topic at the given position.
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
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * Rows of a board's topics: title, author and date, and the reply count. A banner row shows its
 * banner's title.
 */
public class TopicListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<KjbTopic> topics;
	private final int categoryId;

	/**
	 * Only the context, the list and categoryId are kept. The list is stored as given, so changes
	 * the caller makes to it show after the next notifyDataSetChanged.
	 */
	public TopicListAdapter(Context context, ArrayList<KjbTopic> topics, int categoryId, BitmapUtils bitmapUtils,
			String keyword, int screenWidth, View.OnClickListener headerListener) {
		this.context = context;
		this.topics = topics;
		this.categoryId = categoryId;
	}

	/**
	 * notifyDataSetChanged must follow the append, or the list view keeps the old count and never
	 * asks for the new rows.
	 */
	public void addItems(ArrayList<KjbTopic> more) {
		topics.addAll(more);
		notifyDataSetChanged();
	}

	public ArrayList<KjbTopic> getTopics() {
		return topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public KjbTopic getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are topic ids, so an id stays with its topic when rows shift.
		return topics.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled one is offered. Passing parent with false
			// gives it the parent's layout params without attaching it.
			convertView = LayoutInflater.from(context).inflate(LayoutRes.kjb_item_my_topic, parent, false);
		}
		// The date line joins author and date with two spaces; a null date leaves the name
		// followed by the spaces.
		KjbTopic topic = topics.get(position);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_title_tv)).setText(topic.getTitle());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_date_tv))
				.setText(topic.getUsername() + "  " + (topic.getDate() == null ? "" : topic.getDate()));
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_reply_tv)).setText(String.valueOf(topic.getReplyNum()));
		return convertView;
	}
}
