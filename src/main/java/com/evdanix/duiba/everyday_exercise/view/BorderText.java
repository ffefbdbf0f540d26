/*
 * Draws its text as usual, then strokes a light grey rectangle along the view's inner edge.
 */
package com.evdanix.duiba.everyday_exercise.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text with a thin grey line round it (the month over the calendar). */
public class BorderText extends TextView {
	private final Paint paint = new Paint();

	/**
	 * Only the two-argument constructor exists, so the view is meant to be inflated from a layout.
	 */
	public BorderText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Subtracting 1 keeps the right and bottom lines on the last pixel inside the view;
		// drawing to the full width would place them just outside.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
	}
}
