/*
 * Starts playback once the player is ready and sets up the once-a-second countdown.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

/** The recorded voice plays and its time counts down. */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
	private final SendNewsActivity activity;

	VoicePreparedListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
		SendNewsActivity.isVoicePlaying = true;
		activity.playSeconds = activity.voiceSeconds;
		activity.voiceTimer = new Timer();
		// The first tick comes after one second and then every second. The TimerTask runs on the
		// Timer's own thread, so it only posts to timerHandler, which updates the text on the main
		// looper.
		activity.voiceTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.timerHandler.sendEmptyMessage(0);
			}
		}, 1000, 1000);
	}
}
