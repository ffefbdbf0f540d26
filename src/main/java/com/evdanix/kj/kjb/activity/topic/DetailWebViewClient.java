/*
 * Decides for each URL on the topic web view whether to answer a reply, follow another topic or
 * open an external viewer. On load errors it swaps in the retry layout that DetailClickListener's
 * retry button hides again.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;

/**
 * Links on the topic page: a reply link ("?replyId=…&parentId=…&userName=…") answers that reply, a
 * link to another topic's page opens it in place (Back returns), other links open in the browser.
 * A failed load shows the retry layout.
 */
class DetailWebViewClient extends WebViewClient {
	private final NewsDetailActivity activity;

	DetailWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getQueryParameter("replyId") != null) {
			activity.replyType = 1;
			activity.replyId = Integer.parseInt(uri.getQueryParameter("replyId"));
			String parent = uri.getQueryParameter("parentId");
			// Without a parentId the reply is its own parent: replyId=42 gives a parentId of 42.
			activity.parentId = parent == null ? activity.replyId : Integer.parseInt(parent);
			activity.replyTarget = uri.getQueryParameter("userName");
			// The draft is restored after replyId changes, so the text typed for this reply comes
			// back.
			activity.restoreDraft();
			activity.responseEditText.setHint("回复 " + (activity.replyTarget == null ? "" : activity.replyTarget));
			activity.replyLayout.setVisibility(View.VISIBLE);
			activity.responseEditText.requestFocus();
			// true keeps the web view from loading the link.
			return true;
		}
		if (url.contains("kjb/topicPage") && uri.getQueryParameter("topicId") != null) {
			activity.topicId = Integer.parseInt(uri.getQueryParameter("topicId"));
			// The new id is pushed onto topicIdStack, and the like and collect data for it are
			// fetched through dataCallback.
			activity.topicIdStack.add(activity.topicId);
			activity.resetReplyState();
			new ApiClient().getPostsContent(UserSession.getUserId(), activity.topicId,
					UserSession.getUser().getApp_type(), activity.dataCallback);
			// false lets the web view load the page itself.
			return false;
		}
		activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.dismissProgressDialog();
		view.setVisibility(View.GONE);
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
	}
}
