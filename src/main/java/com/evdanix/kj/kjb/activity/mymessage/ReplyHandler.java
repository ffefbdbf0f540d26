/*
 * Builds the reply list from the pages that XListPageHandler passes to onPage, and also handles
 * the answer to clearing. Page one, or a missing adapter, starts a fresh list and adapter; later
 * pages are appended. activity.replies and the adapter share one list.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.entity.MyReply;
import com.evdanix.kj.kjb.view.XListPageHandler;
import com.evdanix.kj.kjb.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** Shows each page of replies; a tapped reply opens its topic. Clearing empties the list. */
class ReplyHandler extends XListPageHandler<MyReply> {
	private final ReplyMyActivity activity;

	ReplyHandler(ReplyMyActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected XListView list() {
		return activity.listView;
	}

	@Override
	protected void onPage(Message msg, List<MyReply> page) {
		// A clear answer empties the list with a new adapter and returns before pull-load is
		// touched.
		if (msg.what == ApiClient.CLEAR_REPLIES) {
			activity.replies = new ArrayList<MyReply>();
			activity.replyAdapter = new ReplyAdapter(activity, activity.replies);
			activity.listView.setAdapter(activity.replyAdapter);
			return;
		}
		// The null check lets a later page start the list when no adapter exists yet.
		if (activity.pageIndex == 1 || activity.replyAdapter == null) {
			activity.replies = new ArrayList<MyReply>(page);
			activity.replyAdapter = new ReplyAdapter(activity, activity.replies);
			activity.listView.setAdapter(activity.replyAdapter);
			activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item is read through the list's adapter, and anything that is not a
					// MyReply is skipped.
					Object item = parent.getItemAtPosition(position);
					if (item instanceof MyReply) {
						activity.startActivity(new Intent(activity, NewsDetailActivity.class)
								.putExtra("topicId", ((MyReply) item).getTopicId()));
					}
				}
			});
			if (page.isEmpty()) {
				activity.showToast(activity.getString(StringRes.ganjing));
			}
		} else {
			activity.replies.addAll(page);
			activity.replyAdapter.notifyDataSetChanged();
		}
		// A full page keeps loading more on: with a pageSize of 20, 20 rows keep it on and 7 turn
		// it off.
		activity.listView.setPullLoadEnable(page.size() == activity.pageSize);
	}
}
