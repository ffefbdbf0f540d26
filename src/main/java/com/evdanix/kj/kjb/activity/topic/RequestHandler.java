/*
 * Plugs CustomTopicActivity into XListPageHandler. It names the list to work on and, for each page
 * passed to onPage, either builds the TopicListAdapter or extends it.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Message;

import com.evdanix.kj.kjb.adapter.TopicListAdapter;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.view.XListPageHandler;
import com.evdanix.kj.kjb.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** Each page of a banner's topics: the first replaces the list, later ones are added. */
class RequestHandler extends XListPageHandler<KjbTopic> {
	private final CustomTopicActivity activity;

	RequestHandler(CustomTopicActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected XListView list() {
		return activity.topicListView;
	}

	@Override
	protected void onPage(Message msg, List<KjbTopic> page) {
		// A new adapter is also built when a later page arrives with no adapter yet. Each page is
		// copied into a fresh ArrayList before the adapter gets it.
		if (activity.page == 1 || activity.adapter == null) {
			activity.adapter = new TopicListAdapter(activity, new ArrayList<KjbTopic>(page), 0, null, "",
					DisplayUtils.getScreenWidth(activity), null);
			activity.topicListView.setAdapter(activity.adapter);
		} else {
			activity.adapter.addItems(new ArrayList<KjbTopic>(page));
		}
		// Loading more stays on only when a full page came back: with pageSize 20, a page of 20
		// keeps it on, while a page of 13 or an empty page turns it off.
		activity.topicListView.setPullLoadEnable(page.size() == activity.pageSize);
	}
}
