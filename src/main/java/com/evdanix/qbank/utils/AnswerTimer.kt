package com.evdanix.qbank.utils

import android.os.Handler
import android.os.Looper
import com.evdanix.qbank.bean.answer.PaperEntity

/**
 * The answer page's clock. Each second it adds one to the paper's useTime and to the shown
 * title's (through the listener), then tells the page the time to show: in a timed exam
 * (answer mode 3) what is left of the paper's totalTime (minutes, as the paper introduction shows
 * it), else the time used (seconds). When the exam's time
 * is used up it stops and calls the time-up listener. A finished paper (state 100) is not timed.
 */
class AnswerTimer private constructor() {

    /** The page whose question is on screen; it counts its question's time. */
    interface KeyboardStateListener {
        fun countUseTime()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var paper: PaperEntity? = null
    private var mode = 0
    private var running = false
    private var listener: KeyboardStateListener? = null
    private var tickListener: ((Long) -> Unit)? = null
    private var timeUpListener: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val p = paper ?: return
            p.useTime = p.useTime + 1
            listener?.countUseTime()
            tickListener?.invoke(shownTime(p))
            if (mode == 3 && p.useTime >= p.totalTime * 60) {
                pause()
                timeUpListener?.invoke()
                return
            }
            handler.postDelayed(this, 1000)
        }
    }

    private fun shownTime(p: PaperEntity): Long = if (mode == 3) Math.max(0L, p.totalTime * 60 - p.useTime) else p.useTime

    fun start(paper: PaperEntity?, mode: Int, state: Int) = update(paper, mode, state)

    /** Takes the paper and mode anew (after a load or on resume), shows its time at once and runs. */
    fun update(paper: PaperEntity?, mode: Int, state: Int) {
        this.paper = paper
        this.mode = mode
        if (paper == null) { pause(); return }
        tickListener?.invoke(shownTime(paper))
        if (state == 100 || running) return
        running = true
        handler.postDelayed(tick, 1000)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun stop() = pause()

    /** The page now shown replaces the one before it. */
    fun addListener(listener: KeyboardStateListener) {
        this.listener = listener
    }

    /** A page that is hidden stops counting, unless another page has replaced it already. */
    fun removeListener(listener: KeyboardStateListener) {
        if (this.listener === listener) this.listener = null
    }

    fun setTickListener(listener: (Long) -> Unit) {
        tickListener = listener
    }

    fun setTimeUpListener(listener: () -> Unit) {
        timeUpListener = listener
    }

    companion object {
        private val timer by lazy { AnswerTimer() }

        @JvmStatic
        fun getInstance(): AnswerTimer = timer
    }
}
