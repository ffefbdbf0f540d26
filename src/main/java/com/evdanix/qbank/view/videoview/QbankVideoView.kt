/*
 * Adds only release(), another name for VideoView.stopPlayback, which stops the video and releases
 * its MediaPlayer.
 */
package com.evdanix.qbank.view.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The analysis video's surface; release() stops playback and frees the player.
 */
class QbankVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    fun release() = stopPlayback()
}
