// Stand-in for MPAndroidChart's components.AxisBase: an axis' range (set, or taken from the data), its labels (count),
// and which of its line, grid and labels are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected float[] gridDash;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected Float customMinimum;
    protected Float customMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelCount(int count, boolean force) {
        // Only the lower bound of 2 is kept here; MPAndroidChart also caps the count at 25.
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public float getAxisMinimum() {
        // With no minimum set this gives 0, whereas MPAndroidChart returns the minimum worked out
        // from the data.
        return customMinimum == null ? 0f : customMinimum;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
    }

    public float getAxisMaximum() {
        return customMaximum == null ? 0f : customMaximum;
    }

    /** The label at a value: the value with as many decimals as the granularity needs. */
    public String getFormattedLabel(float value) {
        // MPAndroidChart's default formatter picks the decimals from the label spacing rather than
        // giving whole numbers or one decimal.
        return granularity >= 1f ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    public Float getCustomMinimum() {
        return customMinimum;
    }

    public Float getCustomMaximum() {
        return customMaximum;
    }

    public float[] getGridDash() {
        return gridDash;
    }
}
