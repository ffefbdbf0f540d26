/*
 * Reacts only to Back's key-up, so one press acts once. Returning true consumes that event, and
 * any other key returns false and goes to the dialog's normal handling.
 */
package com.evdanix.kj.kjb.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the progress dialog closes the dialog and leaves the screen.
 */
class KeyListener implements DialogInterface.OnKeyListener {
	private final BaseActivity activity;

	KeyListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.dismissProgressDialog();
			activity.finish();
			return true;
		}
		return false;
	}
}
