/*
 * Measures a RecyclerView with a height spec built once in each constructor as AT_MOST 430 dp
 * converted to pixels. In onMeasure, an incoming height spec whose raw int compares greater than
 * that stored value is replaced by it before normal measuring runs.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import util.DensityUtils;

public class Max430DpHeightRecyclerView extends RecyclerView {
    int maxHeight = 0;
    final int MAX_HEIGHT_DP = 430;

    public Max430DpHeightRecyclerView(Context context) {
        super(context);
        // maxHeight holds a packed MeasureSpec value, not a pixel height, so it is compared
        // directly against the incoming spec.
        this.maxHeight = MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 430),
                MeasureSpec.AT_MOST);
    }

    public Max430DpHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.maxHeight = MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 430),
                MeasureSpec.AT_MOST);
    }

    public Max430DpHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.maxHeight = MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 430),
                MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The comparison is between whole MeasureSpec ints, mode bits included, not between
        // extracted sizes.
        if (heightSpec > maxHeight) {
            heightSpec = maxHeight;
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
