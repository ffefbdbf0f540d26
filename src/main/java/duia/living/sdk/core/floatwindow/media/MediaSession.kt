/*
 * Holds one app-wide audio focus request for music playback through the system AudioManager.
 * requestAudioFocus fetches and caches the AudioManager from the app context on first use, then
 * registers the shared listener. abandonAudioFocus releases focus and clears the cached manager,
 * so the next request fetches it again. When focus is lost for good, the listener closes living
 * and record playback and then gives up focus itself.
 */
package duia.living.sdk.core.floatwindow.media

import android.content.Context
import android.media.AudioManager
import android.util.Log
import com.evdanix.tool_core.helper.AppContextHelper
import duia.living.sdk.core.utils.LivingJumpAppUtils

object MediaSession {
    private var audioManager: AudioManager? = null

    /**
     * Only a full gain or a permanent loss is acted on. Transient losses and ducking requests
     * match no branch and are ignored.
     */
    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // The stackTrace[2] line number puts the caller's line number into the log text.
            AudioManager.AUDIOFOCUS_GAIN -> Log.e("MediaSession", "(onAudioFocusChange:${Thread.currentThread().stackTrace[2].lineNumber}) 获取焦点")
            AudioManager.AUDIOFOCUS_LOSS -> {
                Log.e("MediaSession", "(onAudioFocusChange:${Thread.currentThread().stackTrace[2].lineNumber}) 失去焦点")
                LivingJumpAppUtils.closeLivingAndRecord()
                // This clears audioManager, so a later requestAudioFocus starts from a fresh
                // system service lookup.
                abandonAudioFocus()
            }
        }
    }

    fun requestAudioFocus() {
        if (audioManager != null) {
            Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) Request audio focus")
            // A refused request is only logged. There is no retry, and the caller is not told.
            val result = audioManager!!.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
            if (result != AudioManager.AUDIOFOCUS_GAIN)
                Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) request audio focus fail. $result")
        } else {
            // This branch runs on the first call or after abandonAudioFocus. It caches the service
            // and then makes the same request as the branch above.
            audioManager = AppContextHelper.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (audioManager != null) {
                Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) Request audio focus")
                val result = audioManager!!.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN)
                if (result != AudioManager.AUDIOFOCUS_GAIN)
                    Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) request audio focus fail. $result")
            }
        }
    }

    fun abandonAudioFocus() {
        // This does nothing when no manager is cached, so calling it twice or before any request
        // is harmless.
        if (audioManager != null) {
            Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) Abandon audio focus")
            audioManager?.abandonAudioFocus(audioFocusChangeListener)
            audioManager = null
        }
    }
}
