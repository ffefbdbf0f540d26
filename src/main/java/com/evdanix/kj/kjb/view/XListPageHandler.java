/*
 * Base Handler for paged list screens; subclasses name the XListView to reset and take each page
 * in onPage.
 */
package com.evdanix.kj.kjb.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a page request of a list screen: ends the spinner and the list's refresh or load, tells
 * of a failure, and hands a page (empty when the server sent none) to onPage.
 */
public abstract class XListPageHandler<T> extends Handler {
	private final BaseActivity activity;

	protected XListPageHandler(BaseActivity activity) {
		// Bound to the main looper, so messages sent from any thread are handled where views may
		// be touched.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	protected abstract XListView list();

	protected abstract void onPage(Message msg, List<T> page);

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		// Once the activity is finishing, nothing is touched: no dialog, no list, no toast.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		list().stopRefresh();
		list().stopLoadMore();
		// arg1 of 1 means success; any other value, including the default 0, shows the network
		// error and skips onPage.
		if (msg.arg1 != 1) {
			activity.showToast(activity.getString(StringRes.net_error_tip));
			return;
		}
		// The cast is unchecked: element types are not verified, so onPage trusts the sender.
		onPage(msg, msg.obj instanceof List ? (List<T>) msg.obj : new ArrayList<T>());
	}
}
