/*
 * Base view for a page indicator: the banner pushes the page count and position in, this class
 * stores them in config and asks for redraws, and subclasses draw from config with mPaint.
 */
package com.android.duia.courses.customize.banner.indicator

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 横幅的页码指示器：页数与当前页记在 [config] 里，由横幅在翻页时告知；子类按 config 画。
 */
open class BaseIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected val config = IndicatorConfig(resources.displayMetrics.density)

    protected val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** 横幅换了数据：共 count 页，当前为 currentPosition */
    fun onPageChanged(count: Int, currentPosition: Int) {
        config.count = count
        config.currentPosition = currentPosition
        // A new count can change the size, so a layout is requested as well as a redraw;
        // onPageSelected only redraws.
        requestLayout()
        invalidate()
    }

    fun onPageSelected(position: Int) {
        config.currentPosition = position
        invalidate()
    }

    /** 指示器的样式（尺寸为像素）与状态 */
    class IndicatorConfig(density: Float) {
        var count = 0
        var currentPosition = 0
        /**
         * Sizes are dp scaled to pixels and truncated: at density 2.75, normalWidth is 22,
         * selectedWidth 44, height and gap 11, and radius 5 (5.5 truncated).
         */
        var normalWidth = (8 * density).toInt()
        var selectedWidth = (16 * density).toInt()
        var height = (4 * density).toInt()
        var gap = (4 * density).toInt()
        var radius = (2 * density).toInt()
        var normalColor = Color.parseColor("#88FFFFFF")
        var selectedColor = Color.WHITE
    }
}
