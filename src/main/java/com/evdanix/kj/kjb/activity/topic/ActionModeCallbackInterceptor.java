/*
 * Returning false from onCreateActionMode cancels the action mode, so selecting text in the
 * content brings up no copy or paste menu.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** Keeps the copy-and-paste menu from opening over the content, whose faces are spans. */
class ActionModeCallbackInterceptor implements ActionMode.Callback {
	/**
	 * The activity argument is not kept.
	 */
	ActionModeCallbackInterceptor(SendNewsActivity activity) {
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
