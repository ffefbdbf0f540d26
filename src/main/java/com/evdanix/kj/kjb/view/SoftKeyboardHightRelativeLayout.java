/*
 * RelativeLayout that forwards each onSizeChanged call, with new and old width and height, to one
 * listener.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout that tells when its size changes, as it does when the soft keyboard opens or closes. */
public class SoftKeyboardHightRelativeLayout extends RelativeLayout {
	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	/** The forum library's name for the same listener. */
	public interface ResizeListener extends OnResizeListener {
	}

	/**
	 * Only one listener is held; a later set replaces it, and null turns reporting off.
	 */
	private OnResizeListener listener;

	public SoftKeyboardHightRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This also fires on the first layout, when the old width and height are 0.
		if (listener != null) {
			listener.onResize(w, h, oldw, oldh);
		}
	}
}
