/*
 * Draws a dial from three paints the setters configure: a fixed background arc, a progress arc
 * whose sweep follows rate, and the score text in the middle. updateProgress sets the text at once
 * and moves rate to the new value. It does this either directly or through a ValueAnimator that
 * redraws on every frame. showScore and initDial feed the same state for the report page.
 */
package com.evdanix.qbank.ui.report.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evdanix.qbank.utils.ScoreFormatter

/**
 * Score dashboard of the mock share poster: a 270 degree arc, over it the progress arc for the
 * correct rate (0 to 100) and the score in the middle.
 */
class QbankDashboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val bounds = RectF()
    private var animTime = 1000L
    /**
     * Correct rate in percent, 0 to 100, which onDraw turns into the sweep.
     */
    var rate = 0f
        private set
    var scoreText = ""
        private set

    init {
        arcPaint.strokeWidth = 15f
        arcPaint.color = Color.LTGRAY
        progressPaint.strokeWidth = 15f
        progressPaint.color = Color.BLUE
        textPaint.textSize = 90f
    }

    /** Size of the score text and colour of the score and the progress arc. */
    fun setProgressStyle(textSize: Float, color: Int) {
        textPaint.textSize = textSize
        textPaint.color = color
        progressPaint.color = color
        invalidate()
    }

    /** Stroke width of both arcs and colour of the background arc. */
    fun setArcStyle(width: Float, color: Int) {
        arcPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        arcPaint.color = color
        invalidate()
    }

    fun setArcColor(color: Int) {
        arcPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** Milliseconds the progress arc takes to grow; 0 draws it at once. */
    fun setProgressAnimTime(time: Long) {
        animTime = time
    }

    fun updateProgress(correct: Double, score: Double) {
        scoreText = ScoreFormatter.format(score)
        // The rate is clamped to the dial: 120 fills the arc and -5 shows none.
        val target = correct.toFloat().coerceIn(0f, 100f)
        if (animTime <= 0) {
            rate = target
            invalidate()
            return
        }
        // The arc grows from 0 to the target, whatever it showed before the call.
        ValueAnimator.ofFloat(0f, target).apply {
            duration = animTime
            addUpdateListener { rate = it.animatedValue as Float; invalidate() }
        }.start()
    }

    /** The mock contest report: the arc shows the score got (correct) out of the paper's score, the middle the score got. */
    fun showScore(correct: Double, score: Double) = updateProgress(if (score > 0) correct * 100 / score else 0.0, correct)

    /** The report page's dial: arcs arcWidthDp wide, the score text textRatio of the dial's radius high. */
    fun initDial(arcWidthDp: Float, textRatio: Float) {
        val width = arcWidthDp * resources.displayMetrics.density
        arcPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        // A positive ratio makes onDraw derive the text size from the dial on every draw. This
        // replaces any size set by setProgressStyle.
        dialTextRatio = textRatio
        invalidate()
    }

    /**
     * Stays 0 until initDial is called, so the text keeps the size the setters gave.
     */
    private var dialTextRatio = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = arcPaint.strokeWidth / 2
        // The dial is a square on the shorter side, anchored at the top left. Padding is not taken
        // into account.
        val size = minOf(width, height).toFloat()
        // The text is textRatio of the radius high: a 400 px view with ratio 0.5 gets 100 px text.
        if (dialTextRatio > 0) textPaint.textSize = size * dialTextRatio / 2
        bounds.set(inset, inset, size - inset, size - inset)
        // Starting at 135 degrees (lower left) and sweeping 270 leaves a 90 degree gap at the
        // bottom. A rate of 50 sweeps 135 degrees, ending at the top.
        canvas.drawArc(bounds, 135f, 270f, false, arcPaint)
        canvas.drawArc(bounds, 135f, 270f * rate / 100f, false, progressPaint)
        // Subtracting half of ascent plus descent moves the baseline so the glyphs are centred
        // vertically on the middle.
        canvas.drawText(scoreText, size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }
}
