// Stand-in for MPAndroidChart's charts.LineChart: a view that draws its LineData as lines with a circle at each point
// and the point's value above it, over an x axis (below or above) and a left y axis with their lines, grid, labels and
// ranges as set on them; with no data it shows the no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private String noDataText = "No chart data available.";
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private float extraBottomOffset;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The legend and description are kept here but never drawn, unlike LineChart, which draws
     * both.
     */
    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * These two are only stored: this view handles no touches, while LineChart drags, zooms and
     * highlights when touch is on.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + dp(xAxis.getYOffset()) : 0;
        float left = getPaddingLeft() + dp(axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 30 : 8);
        float right = getWidth() - getPaddingRight() - dp(axisRight.isEnabled() ? 30 : 8);
        float top = getPaddingTop() + dp(16);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottomOffset)
                - (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? dp(4) : xLabelHeight);
        if (right <= left || bottom <= top) {
            return;
        }
        // The grid background is always filled here; MPAndroidChart draws it only after
        // setDrawGridBackground(true), which is off by default.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        float xMin = xAxis.getCustomMinimum() != null ? xAxis.getCustomMinimum() : data.getXMin();
        float xMax = xAxis.getCustomMaximum() != null ? xAxis.getCustomMaximum() : data.getXMax();
        // Here the y range always reaches down to at least 0; MPAndroidChart starts it at the
        // data's minimum less the axis' bottom space.
        float yMin = axisLeft.getCustomMinimum() != null ? axisLeft.getCustomMinimum() : Math.min(0f, data.getYMin());
        float yMax = axisLeft.getCustomMaximum() != null ? axisLeft.getCustomMaximum()
                : data.getYMax() + (data.getYMax() - yMin) * axisLeft.getSpaceTop() / 100f;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // Only the left y axis is drawn here, though room is kept for an enabled right one;
        // MPAndroidChart draws the right axis too.
        drawYAxis(canvas, axisLeft, left, top, bottom, yMin, yMax, right);
        drawXAxis(canvas, left, right, top, bottom, xMin, xMax);

        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = left + (entry.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (entry.getY() - yMin) / (yMax - yMin) * (bottom - top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = left + (entry.getX() - xMin) / (xMax - xMin) * (right - left);
                float py = bottom - (entry.getY() - yMin) / (yMax - yMin) * (bottom - top);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                // Circles are solid here; LineDataSet draws them with a white hole by default.
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                String label = data.getValueFormatter() != null ? data.getValueFormatter().getPointLabel(entry)
                        : String.valueOf(entry.getY());
                canvas.drawText(label, px, py - dp(set.getCircleRadius()) - dp(4), paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float bottom, float min, float max,
                           float right) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            // Labels are spread evenly over the range here; unless the count is forced,
            // MPAndroidChart rounds label steps to tidy intervals.
            float value = min + (max - min) * i / (count - 1);
            float y = bottom - (value - min) / (max - min) * (bottom - top);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                canvas.drawLine(left, y, right, y, paint);
            }
            boolean topLabel = i == count - 1;
            if (axis.isDrawLabelsEnabled() && (!topLabel || axis.isDrawTopYLabelEntryEnabled())) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(axis.getTextColor());
                canvas.drawText(axis.getFormattedLabel(value), left - dp(axis.getXOffset()), y + dp(axis.getTextSize()) / 3, paint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && min <= 0 && max >= 0) {
            float y = bottom - (0 - min) / (max - min) * (bottom - top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            // The zero line takes the axis line colour here; MPAndroidChart's YAxis has a zero
            // line colour of its own.
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(left, y, right, y, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            axisPaint(axis);
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, float left, float right, float top, float bottom, float min, float max) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean atTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float axisY = atTop ? top : bottom;
        int count = xAxis.isForceLabelsEnabled() ? xAxis.getLabelCount()
                : Math.max(2, Math.min(xAxis.getLabelCount(), (int) ((max - min) / Math.max(xAxis.getGranularity(), 1e-6f)) + 1));
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            float x = left + (value - min) / (max - min) * (right - left);
            if (xAxis.isDrawGridLinesEnabled()) {
                gridPaint(xAxis);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(xAxis.getTextColor());
                float y = atTop ? axisY - dp(xAxis.getYOffset()) : axisY + dp(xAxis.getYOffset()) + dp(xAxis.getTextSize());
                canvas.drawText(xAxis.getFormattedLabel(value), x, y, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            axisPaint(xAxis);
            canvas.drawLine(left, axisY, right, axisY, paint);
        }
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        // Grid lines are fixed at 0.5dp here; MPAndroidChart's default grid line width is 1dp and
        // can be set.
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(axis.getGridColor());
        float[] dash = axis.getGridDash();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
    }

    private void axisPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setPathEffect(null);
        paint.setColor(axis.getAxisLineColor());
    }
}
