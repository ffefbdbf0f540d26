/*
 * Handles the server's answer to cancelling a collection. On success, the topic whose id is in
 * arg2 is removed from both the adapter's items and the activity's collections, which are separate
 * lists.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The answer to cancelling a collection: the topic (msg.obj) leaves the list. */
class CollectActionHandler extends Handler {
	private final MyCollectActivity activity;

	CollectActionHandler(MyCollectActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Decremented before the finishing check, so every request counted in CollectClickListener
		// is uncounted, even a late one.
		activity.pendingCount--;
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		if (msg.arg1 != 1 || activity.collectAdapter == null) {
			activity.showToast("取消收藏失败");
			return;
		}
		int topicId = msg.arg2;
		// Only the first entry with a matching id is removed from each list.
		for (int i = 0; i < activity.collectAdapter.items.size(); i++) {
			if (activity.collectAdapter.items.get(i).getId() == topicId) {
				activity.collectAdapter.items.remove(i);
				break;
			}
		}
		for (int i = 0; i < activity.collections.size(); i++) {
			if (activity.collections.get(i).getId() == topicId) {
				activity.collections.remove(i);
				break;
			}
		}
		activity.collectAdapter.notifyDataSetChanged();
		activity.showToast("取消收藏成功");
	}
}
