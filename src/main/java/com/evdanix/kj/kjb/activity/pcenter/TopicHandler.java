package com.evdanix.kj.kjb.activity.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.db.MyTopicDao;
import com.evdanix.kj.kjb.entity.MyTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's topics from the server: the first page replaces the cache and the list,
 * later pages are added; a page shorter than the page size ends loading more.
 */
class TopicHandler extends Handler {
	private final MyTopicActivity activity;

	TopicHandler(MyTopicActivity activity) {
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
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (msg.arg1 != 1) {
			activity.showToast(activity.getString(StringRes.net_error_tip));
			return;
		}
		List<MyTopic> page = msg.obj == null ? new ArrayList<MyTopic>() : (List<MyTopic>) msg.obj;
		for (int i = 0; i < page.size(); i++) {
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
		MyTopicDao.saveAllMyTopicOrCollect(page);
		activity.listView.setPullLoadEnable(page.size() == 20);
	}
}
