/*
 * Turns each of the share platform's three outcomes into its own toast.
 */
package com.evdanix.kj.kjb.activity.topic;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Tells how sharing the topic went. */
class ShareCallback implements PlatformActionListener {
	private final NewsDetailActivity activity;

	ShareCallback(NewsDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every callback goes through runOnUiThread, so the toast is shown on the UI thread whichever
	 * thread calls.
	 */
	private void tell(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showToast(text);
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		tell("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		tell("分享失败");
	}

	@Override
	public void onCancel(Platform platform, int action) {
		tell("分享已取消");
	}
}
