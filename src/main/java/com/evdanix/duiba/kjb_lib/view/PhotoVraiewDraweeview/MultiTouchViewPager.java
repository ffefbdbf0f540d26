/*
 * Stops the pager from taking multi-pointer gestures so a pinch reaches the page's child. Any
 * IllegalArgumentException from the base touch handling is answered as not handled (false) instead
 * of escaping.
 */
package com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The viewers' pager: a pinch on a page (a second pointer) goes to the picture, not to the pager. */
public class MultiTouchViewPager extends ViewPager {

	public MultiTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With two or more pointers down, the pager never intercepts, and the event goes to the
		// child.
		if (ev.getPointerCount() > 1) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
