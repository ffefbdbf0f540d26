/*
 * A click listener for the web page screen that dispatches on the view id.
 */
package com.evdanix.kj.kjb.activity.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdanix.kj.kjb.IdRes;

/** Back goes back in the page history, retry reloads after an error, the QQ icon opens a QQ chat. */
class WebClickListener implements View.OnClickListener {
	private final WebViewActivity activity;

	WebClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.bar_back) {
			activity.goBack();
		} else if (id == IdRes.againbutton) {
			// Retry swaps the error layout back for the web view and reloads, undoing what
			// WebViewClientImpl shows on an error.
			activity.noNetworkLayout.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.showProgressDialog();
			activity.webView.reload();
		} else if (id == IdRes.webview_qq_iv) {
			// When no app handles the mqqwpa scheme, startActivity throws
			// ActivityNotFoundException, and a toast is shown instead of a crash.
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&version=1")));
			} catch (ActivityNotFoundException e) {
				activity.showToast("QQ");
			}
		}
	}
}
