/*
 * Starts the topic editor on any click without extras; the clicked view is not checked, so every
 * view it is set on does the same.
 */
package com.evdanix.kj.kjb.activity;

import android.content.Intent;
import android.view.View;

import com.evdanix.kj.kjb.activity.topic.SendNewsActivity;

/** "Ask a question" opens the topic editor in the default board. */
class HomeClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SendNewsActivity.class));
	}
}
