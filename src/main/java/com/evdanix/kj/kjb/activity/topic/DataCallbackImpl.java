/*
 * Receives the topic's content and keeps it on the activity, fills in the like and collect counts,
 * and only then attaches the like, collect and reply listeners. Null content and finishing screens
 * are ignored.
 */
package com.evdanix.kj.kjb.activity.topic;

import com.evdanix.kj.kjb.entity.PostsContent;
import com.evdanix.kj.kjb.net.DataCallback;

/** Shows the topic's likes and collections, and makes the like, collect and reply buttons work. */
class DataCallbackImpl implements DataCallback {
	private final NewsDetailActivity activity;

	DataCallbackImpl(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onData(PostsContent content) {
		if (activity.isFinishing() || content == null) {
			return;
		}
		activity.postsContent = content;
		activity.zanNumView.setText(String.valueOf(content.getUpNum()));
		activity.collectNumView.setText(String.valueOf(content.getCollectCount()));
		activity.zanLayout.setOnClickListener(activity.clickListener);
		activity.collectLayout.setOnClickListener(activity.clickListener);
		activity.replyOpLayout.setOnClickListener(activity.clickListener);
		// When isPingLun is set, the reply box opens on its own, through the same click handling
		// as a tap.
		if (activity.isPingLun) {
			activity.replyOpLayout.performClick();
		}
	}

	@Override
	public void onFail() {
		if (!activity.isFinishing()) {
			activity.showToast("网络错误，请稍后重试");
		}
	}
}
