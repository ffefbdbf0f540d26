/*
 * Runs on a background thread and polls every 100 ms while the static voiceState stays
 * STATE_RECORDING. On each pass it adds to the shared recordSeconds, samples the recorder's
 * amplitude into volumeAmplitude and posts a UI update. The loop ends when the state changes, when
 * the thread is interrupted or when the time limit is reached.
 */
package com.evdanix.kj.kjb.activity.topic;

/** While recording: counts the seconds, follows the volume, and stops at the longest recording. */
class RecordRunnable implements Runnable {
	private final SendNewsActivity activity;

	RecordRunnable(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is reset before the loop, so each recording counts from zero.
		SendNewsActivity.recordSeconds = 0f;
		while (SendNewsActivity.voiceState == SendNewsActivity.STATE_RECORDING) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			SendNewsActivity.recordSeconds += 0.1f;
			SendNewsActivity.volumeAmplitude = activity.voiceRecorder == null ? 0 : activity.voiceRecorder.getAmplitude();
			// This is computed once and captured, so the posted runnable and the return below act
			// on the same answer.
			final boolean tooLong = SendNewsActivity.recordSeconds >= SendNewsActivity.MAX_RECORD_SECONDS;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tooLong) {
						activity.stopRecord();
					} else if (SendNewsActivity.voiceState == SendNewsActivity.STATE_RECORDING) {
						activity.updateVolumeIcon();
					}
				}
			});
			// After posting stopRecord, the thread ends itself rather than waiting for voiceState
			// to change.
			if (tooLong) {
				return;
			}
		}
	}
}
