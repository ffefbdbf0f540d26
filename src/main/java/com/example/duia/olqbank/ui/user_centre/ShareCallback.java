/*
 * Reports the outcome of a share as a short toast. A completed share and a failed share each get
 * their own string resource, while a cancelled share shows nothing.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Tells how sharing the app went. */
class ShareCallback implements PlatformActionListener {
	private final Activity activity;

	ShareCallback(Activity activity) {
		this.activity = activity;
	}

	private void tell(final int text) {
		// The toast is posted to the UI thread so it can show whichever thread the share platform
		// calls back on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		tell(com.example.duia.olqbank.R.string.share_completed);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		tell(com.example.duia.olqbank.R.string.share_failed);
	}

	/**
	 * A cancel is left silent on purpose here, since the user chose to stop.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
}
