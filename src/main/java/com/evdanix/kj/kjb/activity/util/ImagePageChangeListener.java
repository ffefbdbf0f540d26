/*
 * Keeps a row of radio-button dots in step with a pager.
 */
package com.evdanix.kj.kjb.activity.util;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

/** The dot of the shown page is checked. */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final RadioButton[] dots;

	ImagePageChangeListener(ShowImageArrayActivity activity) {
		this(activity.dots);
	}

	ImagePageChangeListener(RadioButton[] dots) {
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is set, not only the new one, so exactly the dot at position is checked; a
		// position past the last dot unchecks them all.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setChecked(i == position);
		}
	}
}
