/*
 * Receives both face-panel taps and the two steps of publishing. An UPLOAD_PICTURES success calls
 * sendNews with this same handler as its callback, and the later SEND_NEWS success closes the
 * editor with RESULT_OK.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.util.ContentEncoder;

/**
 * The editor's answers: uploaded pictures go on to the post with their names, a sent post closes
 * the editor with RESULT_OK, a failure lets the user publish again; a face from the panel is typed
 * into the content.
 */
class SendNewsHandler extends Handler {
	private final SendNewsActivity activity;

	SendNewsHandler(SendNewsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the editor is finishing, no message changes it.
		if (activity.isFinishing()) {
			return;
		}
		// A what of 0 with a String obj is a face key sent by FacePagerAdapter's panel.
		if (msg.what == 0 && msg.obj instanceof String) {
			FacePagerAdapter.typeFace(activity.contentEditText, (String) msg.obj);
		} else if (msg.what == ApiClient.UPLOAD_PICTURES && msg.arg1 == 1) {
			// The upload's obj becomes the pictures argument through String.valueOf, and the
			// content is passed through ContentEncoder first.
			new ApiClient().sendNews(UserSession.getUserId(), UserSession.getUser().getApp_type(), activity.title,
					ContentEncoder.encode(activity.content), activity.category, String.valueOf(msg.obj), "", this);
		} else if (msg.what == ApiClient.SEND_NEWS && msg.arg1 == 1) {
			activity.dismissProgressDialog();
			activity.showToast("发布成功");
			activity.setResult(SendNewsActivity.RESULT_OK);
			activity.finish();
		} else {
			activity.dismissProgressDialog();
			activity.submitEnabled = true;
			activity.showToast("发布失败，请稍后重试");
		}
	}
}
