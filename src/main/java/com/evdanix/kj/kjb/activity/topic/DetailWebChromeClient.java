/*
 * Progress 100 means the page is fully loaded: isLoaded is set, and the spinner shown by retries,
 * reloads and sent replies goes away.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The spinner goes once the page has loaded. */
class DetailWebChromeClient extends WebChromeClient {
	private final NewsDetailActivity activity;

	DetailWebChromeClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.isLoaded = true;
			activity.dismissProgressDialog();
		}
	}
}
