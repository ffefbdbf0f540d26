/*
 * A background thread waits briefly and then closes the viewer on the UI thread.
 */
package com.evdanix.kj.kjb.activity.util;

import android.app.Activity;

/** Lets the fade-out run, then closes the viewer without a transition. */
class FadeOutThread extends Thread {
	private final Activity activity;

	FadeOutThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The 150 ms wait lets the fade play before the finish; an interrupt only cuts the
			// wait short, and the viewer still closes.
			sleep(150);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
				// Both animations are set to zero, so no transition plays over the fade.
				activity.overridePendingTransition(0, 0);
			}
		});
	}
}
