/*
 * Keeps navigation inside the activity's WebView and switches the screen between the page and its
 * error layout.
 */
package com.evdanix.kj.kjb.activity.util;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Pages open in place; the spinner goes when a page is done, and a failed page shows the retry layout. */
class WebViewClientImpl extends WebViewClient {
	private final WebViewActivity activity;

	WebViewClientImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link in this WebView and returning true keeps navigation in the page instead
		// of handing it to a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
		// A title supplied by the activity takes precedence; the page's own title fills the bar
		// only when that one is null or empty.
		if (activity.title == null || activity.title.isEmpty()) {
			activity.titleView.setText(view.getTitle());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// On a failed load the spinner goes, the web view is hidden and the retry layout is shown.
		activity.dismissProgressDialog();
		view.setVisibility(View.GONE);
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
	}
}
