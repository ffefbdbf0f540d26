/*
 * Connects the collection screen's title bar and confirm popup to the activity's state. A
 * confirmed cancel counts a pending request and sends it with the selected topic's id, and
 * CollectActionHandler handles the answer.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.view.View;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;

/**
 * Back closes the list; the right button switches edit mode; in the confirm popup, cancel keeps
 * the collection and confirm asks the server to cancel it.
 */
class CollectClickListener implements View.OnClickListener {
	private final MyCollectActivity activity;

	CollectClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.bar_back) {
			activity.finish();
		} else if (id == IdRes.bar_right) {
			// The adapter keeps its own edit flag, so both are set; if there is no adapter yet,
			// CollectHandler passes activity.editMode when it builds one.
			activity.editMode = !activity.editMode;
			activity.rightButton.setText(activity.getString(activity.editMode ? StringRes.finish : StringRes.edit));
			if (activity.collectAdapter != null) {
				activity.collectAdapter.editMode = activity.editMode;
				activity.collectAdapter.notifyDataSetChanged();
			}
		} else if (id == IdRes.pop_concel_tv) {
			activity.confirmPopup.dismiss();
		} else if (id == IdRes.pop_confirm_tv) {
			activity.confirmPopup.dismiss();
			// Nothing is sent when no row was chosen.
			if (activity.collectAdapter != null && activity.collectAdapter.selected != null) {
				activity.pendingCount++;
				activity.showProgressDialog();
				new ApiClient().cancelCollect(UserSession.getUserId(), activity.collectAdapter.selected.getId(), activity.actionHandler);
			}
		}
	}
}
