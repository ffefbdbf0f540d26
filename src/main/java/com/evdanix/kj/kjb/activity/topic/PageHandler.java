/*
 * Runs on the main looper and turns a loaded page of topics into list state. Each topic is tagged
 * with the board's type, its category and a sort position that runs across pages. The page then
 * either replaces or extends loadedTopics and the local store, and the list is redrawn. The
 * activity's pageNo must still be the requested page when the message arrives, because both the
 * sort numbers and the first-page reset read it.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.db.TopicDao;
import com.evdanix.kj.kjb.entity.KjbTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a board's topics: the first page replaces the list and the board's cache, later pages
 * are added; then the list is redrawn.
 */
class PageHandler extends Handler {
	private final TopicListActivity activity;

	PageHandler(TopicListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// A finishing activity gets no UI work.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		activity.onLoadComplete();
		// An arg1 of 1 means success; any other value shows the network error and keeps the
		// current list.
		if (msg.arg1 != 1) {
			activity.showToast("网络错误，请稍后重试");
			return;
		}
		// A null obj counts as an empty page, so page 1 with no topics still clears the list.
		List<KjbTopic> page = msg.obj == null ? new ArrayList<KjbTopic>() : (List<KjbTopic>) msg.obj;
		for (int i = 0; i < page.size(); i++) {
			KjbTopic topic = page.get(i);
			topic.setLocalType(activity.type);
			topic.setLocalCategoryId(activity.categoryId);
			// Sort numbers continue from page to page: with pageSize 10, the third topic (i = 2)
			// of page 3 gets (3 - 1) * 10 + 2 = 22.
			topic.setSortNum((activity.pageNo - 1) * activity.pageSize + i);
		}
		// On page 1 the board's stored rows and loadedTopics are emptied before the add, so the
		// page replaces what was there instead of appending.
		if (activity.pageNo == 1) {
			TopicDao.deleteLocalListByCategory(activity.type, activity.categoryId, 0);
			activity.loadedTopics.clear();
		}
		activity.loadedTopics.addAll(page);
		TopicDao.saveOrUpAll(page);
		activity.refreshAdapter();
		activity.bindListeners();
		activity.onDataLoaded();
	}
}
