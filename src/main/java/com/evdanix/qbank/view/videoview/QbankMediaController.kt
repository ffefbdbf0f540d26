/*
 * A bar of controls whose seek bar and time text mirror the player through MediaControl.
 * setMediaPlayer must come first, as most actions return early without a player. show makes the
 * bar visible and starts a progress loop that refreshes every 500 ms while playing; hide stops
 * that loop.
 */
package com.evdanix.qbank.view.videoview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.evdanix.qbank.utils.QbankTimeUtils

/**
 * The video's controls: a play/pause button, a seek bar and the time played of the whole, laid
 * over the bottom of the anchor view. The player is driven through MediaControl. show(timeout)
 * hides the controls after timeout milliseconds (Integer.MAX_VALUE keeps them).
 */
class QbankMediaController(context: Context) : LinearLayout(context) {

    interface MediaControl {
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
        fun getBufferPercentage(): Int
        fun getCurrentPosition(): Int
        fun getDuration(): Int
        fun isPlaying(): Boolean
        fun pause()
        fun seekTo(position: Int)
        fun start()
    }

    private var player: MediaControl? = null
    private val handler = Handler(Looper.getMainLooper())
    private val playButton = TextView(context)
    private val seekBar = SeekBar(context)
    private val timeText = TextView(context)
    private val hideRunnable = Runnable { hide() }
    /**
     * The loop ends by itself once playback stops, and show starts it again.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            if (player?.isPlaying() == true) handler.postDelayed(this, 500)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x80000000.toInt())
        playButton.setTextColor(0xFFFFFFFF.toInt())
        timeText.setTextColor(0xFFFFFFFF.toInt())
        playButton.setPadding(24, 12, 24, 12)
        addView(playButton)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(timeText)
        // Progress is kept in thousandths of the duration, whatever the video's length.
        seekBar.max = 1000
        playButton.setOnClickListener { doPauseResume(); show() }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val p = player ?: return
                // Only user drags seek. Long math keeps duration × 1000 from overflowing Int on
                // long videos: progress 250 of a 60,000 ms video seeks to 15,000 ms.
                if (fromUser) p.seekTo((p.getDuration().toLong() * progress / 1000).toInt())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        updatePausePlay()
    }

    fun setMediaPlayer(player: MediaControl) {
        this.player = player
        updatePausePlay()
    }

    /**
     * The bar first leaves any earlier parent, as a view can have only one.
     */
    fun setAnchorView(anchor: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        anchor.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // addView made params of the anchor's own type; only RelativeLayout and FrameLayout
        // anchors get the bar pinned to the bottom, others leave it where their layout puts it.
        when (val params = layoutParams) {
            is RelativeLayout.LayoutParams -> params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            is FrameLayout.LayoutParams -> params.gravity = Gravity.BOTTOM
        }
    }

    fun show() = show(DEFAULT_TIMEOUT)

    fun show(timeout: Int) {
        visibility = VISIBLE
        updateProgress()
        updatePausePlay()
        // Each show cancels the pending hide first, so repeated calls push the hide back by the
        // full timeout.
        handler.removeCallbacks(hideRunnable)
        if (timeout != Integer.MAX_VALUE) handler.postDelayed(hideRunnable, timeout.toLong())
        handler.post(progressRunnable)
    }

    fun hide() {
        visibility = GONE
        handler.removeCallbacks(progressRunnable)
    }

    fun doPauseResume() {
        val p = player ?: return
        if (p.isPlaying()) {
            p.pause()
            playState = 2
        } else {
            p.start()
            playState = 1
        }
        updatePausePlay()
    }

    /** The video reached its end: back to the start, ready to play again. */
    fun onPlayFinished() {
        playState = 3
        // The seek bar is reset by hand, and the controls stay up until hide or a timed show.
        seekBar.progress = 0
        updatePausePlay()
        show(Integer.MAX_VALUE)
    }

    private fun updateProgress() {
        val p = player ?: return
        val duration = p.getDuration()
        // A zero duration leaves the bar as it is; 15,000 ms of 60,000 gives progress 250.
        if (duration > 0) seekBar.progress = (p.getCurrentPosition().toLong() * 1000 / duration).toInt()
        // Both times are passed in whole seconds.
        timeText.text = QbankTimeUtils.formatTime(p.getCurrentPosition() / 1000L) + "/" + QbankTimeUtils.formatTime(duration / 1000L)
    }

    private fun updatePausePlay() {
        // The label names the action the next tap will take.
        playButton.text = if (player?.isPlaying() == true) "暂停" else "播放"
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 3000

        /** 0 not started, 1 playing, 2 paused, 3 finished; one state for the screen's one video. */
        @JvmStatic
        var playState = 0
    }
}
