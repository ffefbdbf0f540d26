/*
 * Draws a full gray ring, a blue arc over it from twelve o'clock clockwise covering value/maxValue
 * of the circle, and the rounded value in the centre. Each setter stores its field and
 * invalidates, so the next onDraw uses it. setValueAnimated drives setValue from a ValueAnimator,
 * so getValue returns the in-between value while the animation runs.
 */
package com.example.duia.olqbank.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled up to value of maxValue, with the value (and its unit) written in the middle. */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxValue = 100f;
    private float value;
    private String unit = "";
    private boolean showUnit;
    /**
     * Kept so a new animation can cancel the running one; otherwise two animators would both keep
     * calling setValue.
     */
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40f);
    }

    public void setShowUnit(boolean showUnit) { this.showUnit = showUnit; invalidate(); }
    public void setMaxValue(float maxValue) { this.maxValue = maxValue; invalidate(); }
    public void setUnit(String unit) { this.unit = unit; invalidate(); }
    public float getValue() { return value; }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    /** Moves the value to the target over the given milliseconds. */
    public void setValueAnimated(float target, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, which may be mid-animation, so the ring does not jump
        // back before moving.
        animator = ValueAnimator.ofFloat(value, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setValue((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is drawn centred on the arc's edge, so insetting the box by the stroke width
        // keeps the whole ring inside the view; a 200-pixel square gives a box from 12 to 188.
        float inset = ringPaint.getStrokeWidth();
        RectF box = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2e, 0x9e, 0xf0));
        // A value of 30 with maxValue 120 sweeps 360*30/120 = 90 degrees, a quarter turn; a
        // maxValue of zero or less draws no arc instead of dividing by zero.
        canvas.drawArc(box, -90, maxValue <= 0 ? 0 : 360f * value / maxValue, false, ringPaint);
        // Math.round shows 66.6 as "67"; the unit is added only when showUnit is set; the 14-pixel
        // shift lowers the baseline so the 40-pixel text sits roughly in the middle.
        canvas.drawText(Math.round(value) + (showUnit ? unit : ""), getWidth() / 2f, getHeight() / 2f + 14f, textPaint);
    }
}
