/*
 * Keeps the face panel's radio group in step with its pager by checking the radio id stored at the
 * selected page's index.
 */
package com.evdanix.kj.kjb.activity.topic;

import androidx.viewpager.widget.ViewPager;

/** The dot of the shown face page is checked. */
class FacePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SendNewsActivity activity;

	FacePageChangeListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Pages past the end of faceResIds leave the check as it was.
		if (position < activity.faceResIds.length) {
			activity.faceRadioGroup.check(activity.faceResIds[position]);
		}
	}
}
