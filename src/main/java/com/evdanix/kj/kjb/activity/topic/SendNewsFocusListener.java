/*
 * Shared by the title and content fields: gaining focus hides the voice, photo and face panels,
 * while losing focus changes nothing.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

/** Typing in the title or the content puts the panels away. */
class SendNewsFocusListener implements View.OnFocusChangeListener {
	private final SendNewsActivity activity;

	SendNewsFocusListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.voiceLayout.setVisibility(View.GONE);
			activity.photoLayout.setVisibility(View.GONE);
			activity.faceLayout.setVisibility(View.GONE);
		}
	}
}
