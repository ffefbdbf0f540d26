/*
 * Subclass of QlqbankRegistActivity that routes view-change notifications through an
 * AndroidAnnotations OnViewChangedNotifier. During onCreate it installs its own notifier as the
 * current one, so listeners registered while the parent's onCreate runs attach to it; afterwards
 * it puts the previous notifier back. Every setContentView overload notifies it once the content
 * is set.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QlqbankRegistActivity_ extends QlqbankRegistActivity implements HasViews {

	private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

	public QlqbankRegistActivity_() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
		// Runs before the parent's onCreate and has nothing to restore.
		restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewHelper);
	}

	private void restoreState(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewHelper.notifyViewChanged(this);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast, so the type the caller expects decides T.
		return (T) findViewById(id);
	}
}
