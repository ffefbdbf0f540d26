/*
 * Draws one dashed stroke from the left edge to the right edge at half the view's height; the view
 * has no content of its own, so its height only sets the space around the line.
 */
package com.evdanix.mock.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 * A horizontal dashed line across the view's width, centred vertically: the divider between the
 * exam part and the live part of a mock exam.
 */
class DashLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFDDDDDD.toInt()
        // Sizes are turned into pixels once, at construction: a 1dp stroke, 4dp dashes and 3dp
        // gaps, e.g. at density 3 that is 3px, 12px and 9px.
        strokeWidth = SizeUtils.dp2px(1f).toFloat()
        pathEffect = DashPathEffect(floatArrayOf(SizeUtils.dp2px(4f).toFloat(), SizeUtils.dp2px(3f).toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
    }
}
