/*
 * ImageView that feeds each touch to a scale detector and a gesture detector. Pinching switches
 * the view from FIT_CENTER to a matrix it edits, a drag pans that matrix while scale is above 1, a
 * double tap restores FIT_CENTER, and a single tap calls the listener. The scale field tracks the
 * zoom level against the fitted picture.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that two fingers zoom (1 to 4 times) and one finger moves while zoomed; a double tap
 * goes back to the whole picture and a single tap tells the viewer to close.
 */
public class ZoomableImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private ImageViewerListener listener;
	private float scale = 1f;

	public ZoomableImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the step so scale stays within 1 to 4; at scale 3 a pinch factor of 2
				// becomes 4/3, giving 4, and at scale 1.5 a factor of 0.5 becomes 2/3, giving 1.
				float factor = Math.max(1f / scale, Math.min(4f / scale, detector.getScaleFactor()));
				scale *= factor;
				// The fitted matrix must be copied before postScale; otherwise zooming would start
				// from the identity matrix and the picture would jump.
				useMatrix();
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (listener != null) {
					listener.fadeOutAndClose();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				scale = 1f;
				matrix.reset();
				setScaleType(ScaleType.FIT_CENTER);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return scale > 1f;
			}
		});
	}

	public void setImageViewerListener(ImageViewerListener listener) {
		this.listener = listener;
	}

	public float getScale() {
		return scale;
	}

	private void useMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			// Copies the matrix FIT_CENTER produced, so switching to MATRIX keeps the picture
			// where it was.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the parent is asked not to intercept, so one-finger drags pan the picture
		// and do not scroll the parent.
		if (scale > 1f) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always true, so the view keeps getting the later events of every gesture.
		return true;
	}
}
