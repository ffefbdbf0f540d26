/*
 * Lets a list cap its own height from a layout attribute, so it grows with its content only up to
 * that limit.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R

/**
 * 可限制最大高度的 RecyclerView
 */
class MaxHeightRecyclerView :RecyclerView {

    var mMaxHeight = 0 //不设置

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.qbank_MaxHeightRecyclerView)
        // getLayoutDimension also accepts match_parent or wrap_content; these come back negative
        // and, like the default 0, leave the cap off.
        mMaxHeight = attr.getLayoutDimension(R.styleable.qbank_MaxHeightRecyclerView_qbank_maxHeight, mMaxHeight)
        attr.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With a cap set, the parent's height spec is replaced by AT_MOST the cap: with a 300 px
        // cap and 500 px of rows, the list measures 300 px and scrolls.
        val customHeightSpec: Int = if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(
            mMaxHeight,
            MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, customHeightSpec)
    }
}
