/*
 * Handles the reply list's title bar. Back finishes the screen. The right button shows the spinner
 * and asks the server to clear the user's replies, with the answer going to the activity's
 * dataHandler. Other views do nothing.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.view.View;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;

/** Back closes the list; the right button clears all replies to the user. */
class ReplyClickListener implements View.OnClickListener {
	private final ReplyMyActivity activity;

	ReplyClickListener(ReplyMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.bar_back) {
			activity.finish();
		} else if (v.getId() == IdRes.bar_right) {
			activity.showProgressDialog();
			new ApiClient().clearReplies(UserSession.getUserId(), activity.dataHandler);
		}
	}
}
