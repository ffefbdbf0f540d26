/*
 * Draws a ring in onDraw from state held by the setters. Each setter stores its value and calls
 * invalidate, so the next frame shows the change. The ring fits inside the padding.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that shows a rate: the outline ring, and over it an arc from the top, clockwise, of
 * progress (0 to 1) of the whole circle.
 */
class QbankCircleShadeProgressbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** COUNT: the arc grows clockwise from the top. */
    enum class ProgressType { COUNT }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private var outLineColor = Color.LTGRAY
    private var progressColor = Color.GREEN
    private var lineWidth = 10f
    private var progressType = ProgressType.COUNT
    /**
     * Written only through setProgress, which clamps it.
     */
    var progress = 0f
        private set

    fun setOutLineColor(color: Int) {
        outLineColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgressLineWidth(width: Int) {
        lineWidth = width.toFloat()
        invalidate()
    }

    fun setProgressType(type: ProgressType) {
        progressType = type
        invalidate()
    }

    fun setProgress(progress: Float) {
        // Out-of-range values are clamped: 1.4 draws a full ring and -0.2 draws no arc.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** Stops the ring's animation when the report page closes. */
    fun stop() = clearAnimation()

    /**
     * Another name for stop.
     */
    fun release() = stop()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = lineWidth / 2
        // The stroke is centred on the oval's edge, so the box is pulled in by half the stroke.
        // With stroke 10 and no padding on a 100 px view, the oval spans 5 to 95.
        bounds.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        paint.strokeWidth = lineWidth
        paint.color = outLineColor
        canvas.drawOval(bounds, paint)
        paint.color = progressColor
        // -90 degrees is the top of the oval, and the sweep is progress times 360: progress 0.25
        // sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint)
    }
}
