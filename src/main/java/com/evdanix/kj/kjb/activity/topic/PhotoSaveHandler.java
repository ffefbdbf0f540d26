/*
 * Any message, whatever its what, arg1 or obj, sets the activity's imageReady flag to true.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A picture has been saved for upload: the pictures are ready. */
class PhotoSaveHandler extends Handler {
	private final SendNewsActivity activity;

	/**
	 * Because the handler is bound to the main looper, the flag is written on the UI thread
	 * whichever thread sends.
	 */
	PhotoSaveHandler(SendNewsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.imageReady = true;
	}
}
