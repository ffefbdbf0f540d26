/*
 * Only the back button is handled: it finishes the activity, and clicks from any other view do
 * nothing.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.view.View;

import com.evdanix.kj.kjb.IdRes;

/** The title bar's back closes the list. */
class TopicClickListener implements View.OnClickListener {
	private final MyTopicActivity activity;

	TopicClickListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.bar_back) {
			activity.finish();
		}
	}
}
