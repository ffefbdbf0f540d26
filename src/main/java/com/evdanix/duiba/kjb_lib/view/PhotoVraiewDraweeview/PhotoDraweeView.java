/*
 * Pairs a Fresco SimpleDraweeView with a PhotoDraweeAttacher that owns zoom and tap handling. It
 * also records the picture's decoded size so that the view's aspect ratio follows it.
 */
package com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/** A picture of the viewers: Fresco's view that zooms and answers a single tap (its PhotoDraweeAttacher). */
public class PhotoDraweeView extends SimpleDraweeView {
	private final PhotoDraweeAttacher attacher = new PhotoDraweeAttacher(this);
	/**
	 * Stays -1 until setImageSize is called, so callers can tell that no size was set.
	 */
	private int imageWidth = -1;
	private int imageHeight = -1;

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The decoded picture's size; the view keeps the picture's proportions. */
	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		// A zero or negative size is stored but leaves the aspect ratio unchanged; 1200 by 800
		// gives a ratio of 1.5.
		if (width > 0 && height > 0) {
			setAspectRatio((float) width / height);
		}
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setOnPhotoDraweeViewOneClickListener(PhotoDraweeAttacher.OnPhotoDraweeViewOneClickListener listener) {
		attacher.setOnPhotoDraweeViewOneClickListener(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		attacher.onTouch(this, event);
		super.onTouchEvent(event);
		// Returning true keeps this view receiving the rest of the gesture (moves, a second
		// pointer, the release) that the detectors need.
		return true;
	}
}
