/*
 * Requests permanent audio focus on the music stream with a null listener. This code is therefore
 * never told of focus changes and never releases focus itself. It returns quietly when there is no
 * context or no audio service.
 */
package com.evdanix.module_frame.living;

import android.content.Context;
import android.media.AudioManager;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * Calls across modules. closeLivingAndRecord: before the question bank plays audio, the live
 * and recorded classes that are playing are stopped; they hold the audio focus, so taking it
 * makes them pause.
 */
public class APPReflect {

    public static void closeLivingAndRecord() {
        Context context = AppContextHelper.getContext();
        if (context == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
