/*
 * On the first touch of a gesture, hides the keyboard and closes the face panel. Returning false
 * lets the view still scroll and take taps.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.MotionEvent;
import android.view.View;

import com.evdanix.kj.kjb.util.DisplayUtils;

/** Touching the page puts the keyboard and the face panel away. */
class DetailTouchListener implements View.OnTouchListener {
	private final NewsDetailActivity activity;

	DetailTouchListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			DisplayUtils.hideKeyboard(activity);
			activity.isFaceClosed = true;
			activity.faceLayout.setVisibility(View.GONE);
		}
		return false;
	}
}
