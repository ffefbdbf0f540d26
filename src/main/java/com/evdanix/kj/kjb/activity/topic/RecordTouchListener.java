/*
 * Maps the press and release of the record button onto the activity's toggleRecord and stopRecord.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.MotionEvent;
import android.view.View;

/** Holding the record button records; letting go stops. */
class RecordTouchListener implements View.OnTouchListener {
	private final SendNewsActivity activity;

	RecordTouchListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			activity.toggleRecord();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture stops recording the same way a lift does.
			activity.stopRecord();
		}
		// Every event is consumed, because returning false on ACTION_DOWN would stop the UP and
		// CANCEL events from reaching this listener.
		return true;
	}
}
