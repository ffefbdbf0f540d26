/*
 * Extends OlqbankCircleMessageList to bind its views after setContentView, attach the clear and
 * back click listeners, and then call initViews. onCreate registers this activity with its own
 * notifier and then restores the previous one. checkReplyState is moved onto BackgroundExecutor,
 * so its network call never runs on the caller's thread.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.circle_of_friends.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankCircleMessageList_
		extends OlqbankCircleMessageList
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installing the notifier before super.onCreate matters because the superclass calls
		// setContentView there, and that call must reach this activity's onViewChanged.
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(viewNotifier);
		initAnnotations(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(
				previousNotifier);
	}

	private void initAnnotations(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Fires onViewChanged right after inflation, so the fields exist before initViews uses
		// them.
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.notifyViewChanged(this);
	}

	// Devices before API 5 do not call onBackPressed by themselves
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ECLAIR) {
			switch (keyCode) {
			case android.view.KeyEvent.KEYCODE_BACK:
				// Only the first key-down event of a press counts, so holding the key does not
				// call onBackPressed repeatedly.
				if (event.getRepeatCount() == 0) {
					this.onBackPressed();
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// clearView is bound to the olqbank_circle_send id, not to an id matching its name.
		clearView = ((TextView) hasViews.internalFindViewById(R.id.olqbank_circle_send));
		recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
		backButton = ((ImageView) hasViews.internalFindViewById(R.id.olqbank_back));
		titleView = ((TextView) hasViews.internalFindViewById(R.id.olqbank_title));
		rightBar = ((ImageView) hasViews.internalFindViewById(R.id.olqbank_right_bar));
		if (clearView != null) {
			clearView.setOnClickListener(new MessageClearClickListener(this));
		}
		if (backButton != null) {
			backButton.setOnClickListener(new MessageBackClickListener(this));
		}
		// initViews dereferences rightBar, clearView and titleView without null checks, so the
		// layout must contain these ids.
		initViews();
	}

	@Override
	public void checkReplyState(final int repId) {
		// Returns at once; the superclass check and its write to needsRefresh happen later on an
		// executor thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleMessageList_.super.checkReplyState(repId);
			}
		});
	}

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast; a view of the wrong type fails at the cast in onViewChanged.
        return (T) findViewById(id);
    }
}
