/*
 * Feeds every touch event to a ScaleGestureDetector and a GestureDetector and applies the
 * resulting zoom to the view's scaleX and scaleY. scale is the only state; the pinch and the
 * double tap both change it through setScale, which clamps it. onTouch returns false, so the
 * owning view's own handling still runs afterwards.
 */
package com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * What a PhotoDraweeView does with touches: a single tap asks its listener to close the viewer,
 * a pinch zooms the picture (1x to 3x) and a double tap brings it back to 1x.
 */
public class PhotoDraweeAttacher implements View.OnTouchListener {
	public interface OnPhotoDraweeViewOneClickListener {
		void fadeOutAndFinish();
	}

	/**
	 * Upper clamp; the lower clamp is 1, so the picture never shrinks below its laid-out size.
	 */
	private static final float MAX_SCALE = 3f;
	private final View view;
	private final GestureDetector tapDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoDraweeViewOneClickListener listener;
	private float scale = 1f;

	public PhotoDraweeAttacher(View view) {
		this.view = view;
		tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (listener != null) {
					listener.fadeOutAndFinish();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setScale(1f);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies into the running scale: at 2.0, a factor of 1.2 gives 2.4, and a
				// factor of 2 gives 4, which clamps to 3.
				setScale(scale * detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setOnPhotoDraweeViewOneClickListener(OnPhotoDraweeViewOneClickListener listener) {
		this.listener = listener;
	}

	public float getScale() {
		return scale;
	}

	private void setScale(float value) {
		scale = Math.max(1f, Math.min(MAX_SCALE, value));
		view.setScaleX(scale);
		view.setScaleY(scale);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event; the result ignores whether either one consumed it.
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return false;
	}
}
