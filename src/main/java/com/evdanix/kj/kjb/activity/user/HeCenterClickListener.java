/*
 * Only the back id is handled; clicks on any other view given this listener are ignored.
 */
package com.evdanix.kj.kjb.activity.user;

import android.view.View;

import com.evdanix.kj.kjb.IdRes;

/** The title bar's back closes the user's page. */
class HeCenterClickListener implements View.OnClickListener {
	private final HeCenterActivity activity;

	HeCenterClickListener(HeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.bar_back) {
			activity.finish();
		}
	}
}
