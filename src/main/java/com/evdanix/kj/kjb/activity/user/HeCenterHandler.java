/*
 * On the main looper, two kinds of answer build the user's page: USER_INFO sets the list header's
 * user, and USER_TOPICS appends topics to the activity's myTopics list.
 */
package com.evdanix.kj.kjb.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.adapter.MyTopicAdapter;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.entity.User;

import java.util.List;

/** Fills the user's page: the header from the user's info, the list from each page of topics. */
class HeCenterHandler extends Handler {
	private final HeCenterActivity activity;

	HeCenterHandler(HeCenterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == ApiClient.USER_INFO) {
			// A failed or empty user answer leaves the header unchanged and shows no message.
			if (msg.arg1 == 1 && msg.obj != null) {
				activity.listView.setUser((User) msg.obj);
			}
		} else if (msg.what == ApiClient.USER_TOPICS) {
			// The spinner is dismissed whether the topic load succeeds or fails.
			activity.dismissProgressDialog();
			if (msg.arg1 == 1 && msg.obj != null) {
				// Pages always append, and nothing here clears myTopics, so a reload has to empty
				// it first.
				activity.myTopics.addAll((List<MyTopic>) msg.obj);
				// The adapter is built once over myTopics itself, so later pages only need a
				// notify.
				if (activity.adapter == null) {
					activity.adapter = new MyTopicAdapter(activity.myTopics, activity, false);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				activity.showToast("网络错误，请稍后重试");
			}
		}
	}
}
