/*
 * Restores the idle play state when playback ends: it clears the static playing flag, shows the
 * full voiceSeconds again and stops the countdown.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.media.MediaPlayer;

import com.evdanix.kj.kjb.DrawableRes;

/** When the voice has played, the play button and its time come back. */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	private final SendNewsActivity activity;

	VoiceCompletionListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		SendNewsActivity.isVoicePlaying = false;
		activity.playButton.setBackgroundResource(DrawableRes.speek_play);
		activity.voiceTimeText.setText(activity.voiceSeconds + "″");
		// The timer is cancelled and dropped, so it schedules no more ticks and the next play
		// starts a fresh one.
		if (activity.voiceTimer != null) {
			activity.voiceTimer.cancel();
			activity.voiceTimer = null;
		}
	}
}
