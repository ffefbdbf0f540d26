/*
 * Draws an inline image so its centre lines up with the middle of the text: getSize reshapes the
 * line metrics around the image height, and draw shifts the canvas so the drawable's bounds sit on
 * that middle.
 */
package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.getFontMetricsInt()
        // This is the midpoint of the text's ascent-to-descent band minus half the image height;
        // for example, y 100, ascent -30 and descent 8 give 89, so a 20px-high image is drawn from
        // 79 to 99.
        val transy = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2
        canvas.translate(x, transy.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    /**
     * 让fm的高度等于图片高度，中心位于基线上方四分之一字体高度处
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = drawable
        val rect = d.bounds

        fm?.run {
            val origin = paint.fontMetricsInt
            val paintHeight = origin.bottom - origin.top

            //图片总高度
            val drawableHeight = rect.bottom - rect.top
            // For example, a paint height of 40 and an image height of 60 give an ascent of -40
            // and a descent of 20.
            val preHeight = drawableHeight / 2
            val paintAsc = -(paintHeight / 4 + drawableHeight / 2)
            val paintDesc = preHeight - paintHeight / 4

            //顶部调整
            ascent = paintAsc
            top = ascent

            //底部调整
            bottom = paintDesc
            descent = bottom
        }
        return rect.right
    }

}
