/*
 * Gives MyTopicAdapter typed getData, addData and clearData calls. Raw casts bridge its list type
 * and MyTopic lists, with no checking.
 */
package com.evdanix.duiba.kjb_lib.adapter;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.evdanix.kj.kjb.adapter.MyTopicAdapter;

import java.util.ArrayList;
import java.util.List;

/** Rows of a user's topics (the older forum's rows); showAuthor adds the author's name. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TopicListAdapter extends MyTopicAdapter {

	public TopicListAdapter(List<MyTopic> topics, Context context, boolean showAuthor) {
		// A null list becomes a new raw ArrayList before reaching the parent.
		super(topics == null ? new ArrayList() : (List) topics, context, showAuthor);
	}

	public List<MyTopic> getData() {
		// An unchecked cast of the parent's own list, not a copy.
		return (List) getList();
	}

	public void addData(List<MyTopic> more) {
		addItems((List) more);
	}

	public void appendData(List<MyTopic> more) {
		addData(more);
	}

	public void clearData() {
		// Clears the parent's list in place, then redraws the rows.
		getList().clear();
		notifyDataSetChanged();
	}
}
