/*
 * Routes every button on the topic screen by view id to state kept on NewsDetailActivity. Server
 * requests carry activity.requestHandler, whose DetailRequestHandler updates the counts and the
 * field. The face panel and the reply box are toggled in place.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LoginHelper;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.util.DisplayUtils;

/**
 * The topic screen's buttons: send, share, back, retry, the face panel, like, collect, reply and
 * the QQ helper. Like and collect need a signed-in user.
 */
class DetailClickListener implements View.OnClickListener {
	private final NewsDetailActivity activity;

	DetailClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.bt_send) {
			activity.sendReply();
		} else if (id == IdRes.bar_right) {
			// Share waits until the content has arrived, because it needs the title and images.
			if (activity.postsContent != null) {
				activity.showShareDialog(activity.postsContent.getTitle(), activity.topicId, activity.postsContent.getImages());
			}
		} else if (id == IdRes.bar_back) {
			activity.goBackOrExit();
		} else if (id == IdRes.againbutton) {
			// Undoes what DetailWebViewClient.onReceivedError set; DetailWebChromeClient dismisses
			// the spinner at full progress.
			activity.noNetworkLayout.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
			activity.showProgressDialog();
			activity.webView.reload();
		} else if (id == IdRes.news_detail_face_itv) {
			activity.isFaceClosed = !activity.isFaceClosed;
			if (!activity.isFaceClosed) {
				DisplayUtils.hideKeyboard(activity);
				// The face pager is built on first open; faces tapped in it reach requestHandler
				// as what 0 messages.
				if (activity.faceAdapter == null) {
					activity.faceAdapter = new FacePagerAdapter(activity.getSupportFragmentManager(), activity.requestHandler);
					activity.faceViewPager.setAdapter(activity.faceAdapter);
				}
			}
			activity.faceLayout.setVisibility(activity.isFaceClosed ? View.GONE : View.VISIBLE);
			activity.faceIcon.setText(activity.getString(activity.isFaceClosed ? StringRes.ic_biaoqing : StringRes.ic_keyboard));
		} else if (id == IdRes.response_et) {
			activity.isFaceClosed = true;
			activity.faceLayout.setVisibility(View.GONE);
		} else if (id == IdRes.news_detail_reply_tv || id == IdRes.news_detail_reply_op_layout) {
			// The reply target is reset to the topic before its draft is restored, so a draft for
			// an earlier reply is not reused.
			activity.resetReplyState();
			activity.restoreDraft();
			activity.replyLayout.setVisibility(View.VISIBLE);
			activity.responseEditText.requestFocus();
		} else if (id == IdRes.news_detail_zan_layout || id == IdRes.news_detail_collect_layout) {
			// A user id of 0 means nobody is signed in, so like and collect go to login instead.
			if (UserSession.getUserId() == 0) {
				LoginHelper.login(activity);
			} else if (id == IdRes.news_detail_zan_layout) {
				// A like is sent only when the topic is not yet liked or the content is unknown.
				if (activity.postsContent == null || activity.postsContent.getUpYet() != 1) {
					new ApiClient().upTopic(UserSession.getUserId(), activity.topicId, activity.requestHandler);
				}
			} else {
				// The request asks for the opposite state: collected content is uncollected, and
				// anything else is collected.
				boolean collected = activity.postsContent != null && activity.postsContent.getIsCollect() == 1;
				new ApiClient().collectTopic(UserSession.getUserId(), activity.topicId, !collected, activity.requestHandler);
			}
		} else if (id == IdRes.jump_qq_iv) {
			try {
				// When no app handles this link, the activity is not found and a toast shows
				// instead of a crash.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&version=1")));
			} catch (ActivityNotFoundException e) {
				activity.showToast("QQ");
			}
		}
	}
}
