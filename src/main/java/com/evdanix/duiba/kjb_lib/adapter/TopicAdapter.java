/*
 * Binds topics to rows of the topic row layout. The list is held and grows through addList, which
 * notifies the view after each change. getItemId is the topic's id, and each row shows title,
 * author with date, and reply count.
 */
package com.evdanix.duiba.kjb_lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.qbankapp.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/** Rows of a board's topics: title, author and date, and the reply count. */
public class TopicAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Topic> topics;

	public TopicAdapter(Context context, ArrayList<Topic> topics, int categoryId, boolean showCategory,
			BitmapDisplayConfig imageOptions, Activity activity) {
		this.context = context;
		// Only the context and list are kept; a null list becomes a new empty one.
		this.topics = topics == null ? new ArrayList<Topic>() : topics;
	}

	public ArrayList<Topic> getList() {
		return topics;
	}

	public ArrayList<Topic> getTopics() {
		return topics;
	}

	public void addList(List<Topic> more) {
		// addAll throws on a null list.
		topics.addAll(more);
		notifyDataSetChanged();
	}

	public void addTopics(List<Topic> more) {
		addList(more);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Topic getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the topic's id, so a click listener's id argument is the topic to open.
		return topics.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its views; all three texts are set again below.
			convertView = LayoutInflater.from(context).inflate(R.layout.kjb_item_my_topic, parent, false);
		}
		Topic topic = topics.get(position);
		// The author and date are joined with two spaces. A null name drops both name and spaces,
		// and a null date leaves the name and its spaces, so "li" with no date gives "li  ". The
		// reply count goes through String.valueOf because setText(int) would read the number as a
		// resource id.
		String title = topic.getTitle();
		((TextView) convertView.findViewById(R.id.kjb_item_topic_title_tv)).setText(title);
		((TextView) convertView.findViewById(R.id.kjb_item_topic_date_tv)).setText(
				(topic.getUserName() == null ? "" : topic.getUserName() + "  ") + (topic.getDate() == null ? "" : topic.getDate()));
		((TextView) convertView.findViewById(R.id.kjb_item_topic_reply_tv)).setText(String.valueOf(topic.getReplyNum()));
		return convertView;
	}
}
