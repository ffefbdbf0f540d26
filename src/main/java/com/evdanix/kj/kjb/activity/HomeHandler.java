/*
 * Receives server answers for the forum home. A board list is stored in the local database and
 * then shown, and an unread-reply count becomes a toast. Messages that arrive after the screen
 * starts finishing are dropped.
 */
package com.evdanix.kj.kjb.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.db.DB;
import com.evdanix.kj.kjb.entity.KjbCategory;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The boards from the server are cached and listed; new replies to the user are announced. */
class HomeHandler extends Handler {
	private final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		// The main looper makes every message run on the UI thread, so views can be touched here.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == ApiClient.CATEGORIES) {
			activity.dismissProgressDialog();
			// Only arg1 == 1 with a list counts as success; anything else shows the network-error
			// toast.
			if (msg.arg1 == 1 && msg.obj != null) {
				List<KjbCategory> categories = (List<KjbCategory>) msg.obj;
				// A database failure is only logged, and the boards are still listed.
				try {
					DB.getDB().saveOrUpdateAll(categories);
				} catch (DbException e) {
					e.printStackTrace();
				}
				activity.categories = new ArrayList<KjbCategory>(categories);
				activity.setupCategoryList();
			} else {
				activity.showToast("网络错误，请稍后重试");
			}
		} else if (msg.what == ApiClient.REPLY_STATUS) {
			// A count of zero or a failed answer shows nothing.
			if (msg.arg1 == 1 && msg.obj instanceof Integer && (Integer) msg.obj > 0) {
				activity.showToast("有" + msg.obj + "条新回复");
			}
		}
	}
}
