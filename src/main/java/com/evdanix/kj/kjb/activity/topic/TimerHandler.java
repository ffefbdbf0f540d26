/*
 * Each message, from VoicePreparedListener's once-a-second timer, takes a second off playSeconds
 * and shows the new value with the ″ mark.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Counts the playing voice down, a second a message. */
class TimerHandler extends Handler {
	private final SendNewsActivity activity;

	TimerHandler(SendNewsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The count stops at zero, so late ticks keep showing 0″.
		if (activity.playSeconds > 0) {
			activity.playSeconds--;
		}
		activity.voiceTimeText.setText(activity.playSeconds + "″");
	}
}
