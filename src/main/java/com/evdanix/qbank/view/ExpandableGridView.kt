/*
 * Measures every row at once, so the grid itself never scrolls.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A grid that takes the height of all its rows, so that it can sit in a scrolling list.
 */
class ExpandableGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A measure spec keeps its size in 30 bits, so MAX_VALUE shr 2 is the largest height that
        // fits; AT_MOST lets the grid take all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
