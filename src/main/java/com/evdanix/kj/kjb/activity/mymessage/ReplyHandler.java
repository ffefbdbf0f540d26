package com.evdanix.kj.kjb.activity.mymessage;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.entity.MyReply;

import java.util.ArrayList;
import java.util.List;
import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;

/** Shows each page of replies; a tapped reply opens its topic. Clearing empties the list. */
class ReplyHandler extends Handler {
	private final ReplyMyActivity activity;

	ReplyHandler(ReplyMyActivity activity) {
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
		if (msg.what == ApiClient.CLEAR_REPLIES) {
			activity.replies = new ArrayList<MyReply>();
			activity.replyAdapter = new ReplyAdapter(activity, activity.replies);
			activity.listView.setAdapter(activity.replyAdapter);
			return;
		}
		List<MyReply> page = msg.obj == null ? new ArrayList<MyReply>() : (List<MyReply>) msg.obj;
		if (activity.pageIndex == 1 || activity.replyAdapter == null) {
			activity.replies = new ArrayList<MyReply>(page);
			activity.replyAdapter = new ReplyAdapter(activity, activity.replies);
			activity.listView.setAdapter(activity.replyAdapter);
			activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		activity.listView.setPullLoadEnable(page.size() == activity.pageSize);
	}
}
