/*
 * Banner indicator that draws one rounded rectangle per page in a single row. The current page is
 * drawn in selectedWidth and selectedColor, and the others in normalWidth and normalColor. All
 * sizes come from the inherited config.
 */
package com.android.duia.courses.customize

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import com.android.duia.courses.customize.banner.indicator.BaseIndicator

// 自定义的矩形指示器 每个间隔一样
class RectAngleIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {
    /**
     * Places rectangles left to right, each starting one gap after the previous one's right edge.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.count
        // With zero or one page nothing is drawn.
        if (count <= 1) {
            return
        }
        var left = 0f
        for (index in 0 until count) {
            mPaint.color =
                if (config.currentPosition == index) config.selectedColor else config.normalColor
            val mWidth: Int = if (config.currentPosition == index) {
                config.selectedWidth
            } else {
                config.normalWidth
            }
            val rect = RectF(left, 0f, left + mWidth, config.height.toFloat())
            left = rect.right + config.gap.toFloat()
            canvas.drawRoundRect(
                rect,
                config.radius.toFloat(),
                config.radius.toFloat(),
                mPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Zero or one page keeps the size from the superclass measure.
        val count = config.count
        if (count <= 1) {
            return
        }
        // Gaps fall only between rectangles: count 3, gap 10, normalWidth 20, selectedWidth 40
        // gives 2 * (10 + 20) + 40 = 100.
        val width =
            (count - 1) * (config.gap + config.normalWidth) + config.selectedWidth.toFloat()
        setMeasuredDimension(width.toInt(), config.height)
    }

}
