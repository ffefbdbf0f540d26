/*
 * After every edit, the whole text is stored in replyDrafts under the current replyId, so each
 * reply target keeps its own draft; setText calls also trigger it.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps what is typed as the draft of the reply being written. */
class DetailTextWatcher implements TextWatcher {
	private final NewsDetailActivity activity;

	DetailTextWatcher(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.replyDrafts.put(activity.replyId, s.toString());
	}
}
