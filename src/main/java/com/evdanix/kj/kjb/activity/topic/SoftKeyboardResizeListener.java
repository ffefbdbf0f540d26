/*
 * Listens to the root layout's size changes and reads a shrink as the keyboard opening.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

import com.evdanix.kj.kjb.view.SoftKeyboardHightRelativeLayout;

/** When the keyboard opens the face panel closes, so the two never show together. */
class SoftKeyboardResizeListener implements SoftKeyboardHightRelativeLayout.OnResizeListener {
	private final NewsDetailActivity activity;

	SoftKeyboardResizeListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// A drop in height from 1800 to 1100 sets isFaceClosed and hides the panel. The first
		// layout (oldh 0) and any growth do nothing.
		if (oldh > 0 && h < oldh) {
			activity.isFaceClosed = true;
			activity.faceLayout.setVisibility(View.GONE);
		}
	}
}
