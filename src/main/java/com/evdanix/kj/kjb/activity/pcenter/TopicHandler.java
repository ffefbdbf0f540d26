/*
 * Turns each page of the user's topics into list rows and cached rows, with pages taken as 20
 * long. Page one deletes the cache and starts a new list and adapter; later pages go to both
 * activity.topics and the adapter's own copy.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.os.Message;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.db.MyTopicDao;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.view.XListPageHandler;
import com.evdanix.kj.kjb.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's topics from the server: the first page replaces the cache and the list,
 * later pages are added; a page shorter than the page size ends loading more.
 */
class TopicHandler extends XListPageHandler<MyTopic> {
	private final MyTopicActivity activity;

	TopicHandler(MyTopicActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected XListView list() {
		return activity.listView;
	}

	@Override
	protected void onPage(Message msg, List<MyTopic> page) {
		for (int i = 0; i < page.size(); i++) {
			// Sort numbers run on across pages: the first item of page 2 gets 20.
			page.get(i).setSortNums((activity.pageIndex - 1) * 20 + i);
		}
		if (activity.pageIndex == 1) {
			MyTopicDao.deleteAllMyTopic();
			activity.topics = new ArrayList<MyTopic>(page);
			activity.topicAdapter = new com.evdanix.kj.kjb.adapter.MyTopicAdapter(new ArrayList<MyTopic>(page), activity, false);
			activity.listView.setAdapter(activity.topicAdapter);
			activity.listView.setOnItemClickListener(new TopicItemClickListener(activity));
			if (page.isEmpty()) {
				activity.showToast(activity.getString(StringRes.ganjing));
			}
		} else if (activity.topicAdapter != null) {
			activity.topics.addAll(page);
			activity.topicAdapter.addItems(page);
		}
		// Saved after any clear, so page one's rows survive the deleteAllMyTopic above.
		MyTopicDao.saveAllMyTopicOrCollect(page);
		// Only a full page of 20 keeps loading more on.
		activity.listView.setPullLoadEnable(page.size() == 20);
	}
}
