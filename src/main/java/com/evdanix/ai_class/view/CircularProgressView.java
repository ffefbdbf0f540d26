/*
 * Draws one arc per value, sized by its share of the sum and laid clockwise from twelve o'clock.
 * setData swaps in the lists it is given and redraws, and onDraw reads values and colors together
 * by index, so colors needs a group of at least two for every value.
 */
package com.evdanix.ai_class.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形图：每个值占一段，长短按它在总和中的比例，自顶部顺时针排列；每段的颜色取自 colors 中对应的一组（结束、开始、结束色，画开始色）。
 */
public class CircularProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<Float> values = new ArrayList<>();
    private List<? extends List<Integer>> colors = new ArrayList<>();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(List<Float> values, List<? extends List<Integer>> colors) {
        this.values = values;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (float value : values) {
            total += value;
        }
        // With no values, or a sum of zero or less, nothing is drawn, and the sweep below never
        // divides by zero.
        if (total <= 0) {
            return;
        }
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke, because the band is drawn centred on the oval and must stay
        // inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float start = -90;
        for (int i = 0; i < values.size(); i++) {
            // Values 1 and 3 give sweeps of 90 and 270: first from -90 to 0, then from 0 to 270.
            float sweep = 360 * values.get(i) / total;
            paint.setColor(colors.get(i).get(1));
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
