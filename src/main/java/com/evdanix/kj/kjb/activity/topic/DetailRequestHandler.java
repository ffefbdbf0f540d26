/*
 * Applies server answers to NewsDetailActivity on the main thread and drops them once the screen
 * is finishing. On success, counts are changed locally rather than fetched again.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.api.ApiClient;

/**
 * The answers on the topic screen: a sent reply clears the field and reloads the page; like and
 * collect update their counts; a face from the panel is typed into the field.
 */
class DetailRequestHandler extends Handler {
	private final NewsDetailActivity activity;

	DetailRequestHandler(NewsDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		// what 0 with a String is a face chosen in the FacePagerAdapter panel, which is typed into
		// the reply field.
		if (msg.what == 0 && msg.obj instanceof String) {
			FacePagerAdapter.typeFace(activity.responseEditText, (String) msg.obj);
		} else if (msg.what == ApiClient.SUBMIT_REPLY) {
			activity.dismissProgressDialog();
			if (msg.arg1 == 1) {
				// Clearing the field fires DetailTextWatcher, which stores an empty draft under
				// the same replyId before resetReplyState changes the target.
				activity.replyDrafts.remove(activity.replyId);
				activity.responseEditText.setText("");
				activity.resetReplyState();
				activity.showToast("回复成功");
				// The page is reloaded so the new reply appears; DetailWebChromeClient hides the
				// spinner at full progress.
				activity.showProgressDialog();
				activity.webView.reload();
			} else {
				activity.showToast("回复失败，请稍后重试");
			}
		} else if (msg.what == ApiClient.UP_TOPIC && msg.arg1 == 1 && activity.postsContent != null) {
			activity.postsContent.setUpYet(1);
			activity.postsContent.setUpNum(activity.postsContent.getUpNum() + 1);
			activity.zanNumView.setText(String.valueOf(activity.postsContent.getUpNum()));
		} else if (msg.what == ApiClient.COLLECT_TOPIC && msg.arg1 == 1 && activity.postsContent != null) {
			boolean collected = msg.arg2 == 1;
			activity.postsContent.setIsCollect(collected ? 1 : 0);
			// arg2 gives the new state: a count of 5 becomes 6 after collecting and goes back to 5
			// after cancelling.
			activity.postsContent.setCollectCount(activity.postsContent.getCollectCount() + (collected ? 1 : -1));
			activity.collectNumView.setText(String.valueOf(activity.postsContent.getCollectCount()));
			activity.showToast(collected ? "收藏成功" : "已取消收藏");
		} else if (msg.what == ApiClient.POSTS_DETAIL && msg.arg1 == 1) {
			activity.operationLayout.setVisibility(View.VISIBLE);
		}
	}
}
