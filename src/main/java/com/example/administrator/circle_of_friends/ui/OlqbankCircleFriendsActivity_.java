/*
 * Extends OlqbankCircleFriendsActivity to find its views by id once a content view is set, attach
 * its click, touch and text listeners, and then call initData. During onCreate this instance's
 * notifier is installed as the current one, so that registering the activity as a listener
 * attaches it here, and every setContentView overload then triggers onViewChanged. Methods that
 * deliver results, such as showTopics, are posted to the main looper through uiHandler. Methods
 * that load or send, such as loadTopics, are handed to BackgroundExecutor. Callers can therefore
 * call either kind from any thread, and the superclass body runs on the thread it expects.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.example.administrator.circle_of_friends.R;
import com.example.administrator.circle_of_friends.bean.Cricle_addBg;
import com.example.administrator.circle_of_friends.bean.FriendsTopic;
import com.example.administrator.circle_of_friends.bean.ReplaysCount;
import com.example.administrator.circle_of_friends.bean.UpTopic;
import com.evdanix.kj.kjb.view.XListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankCircleFriendsActivity_
		extends OlqbankCircleFriendsActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Holds this activity's view-change listener registration; each setContentView override fires
	 * it.
	 */
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
	 * posts them.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in before super.onCreate so that the registration in
		// initAnnotations lands on this instance's notifier.
		OnViewChangedNotifier previousNotifier =
				OnViewChangedNotifier.replaceNotifier(viewNotifier);
		initAnnotations(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts back the previous notifier so that listeners registered later are not collected by
		// this activity.
		OnViewChangedNotifier.replaceNotifier(
				previousNotifier);
	}

	private void initAnnotations(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The layout is now inflated, so notifying here runs onViewChanged and fills the view
		// fields; without it they stay null.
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
				// Only the first key-down event of a press calls onBackPressed, not the
				// auto-repeats while the key is held; the event still goes on to super afterwards.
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
		// A lookup returns null when the layout has no view with that id, which is why each
		// listener below is attached only behind a null check.
		replyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_detail_reply_layout));
		emptyView = ((ImageView) hasViews.internalFindViewById(R.id.olqbank_circle_null));
		emojiRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.send_news_face_radioGroup));
		listView = ((XListView) hasViews.internalFindViewById(R.id.circle_list_all));
		inputEdit = ((AutoCursorEdiText) hasViews.internalFindViewById(R.id.noteprescription));
		emojiPager = ((ViewPager) hasViews.internalFindViewById(R.id.face_vp));
		emojiToggle = ((IconTextView) hasViews.internalFindViewById(R.id.news_detail_face_itv));
		titleText = ((TextView) hasViews.internalFindViewById(R.id.olqbank_title));
		headerText = ((TextView) hasViews.internalFindViewById(R.id.bt_send));
		emojiLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.news_detail_face_vp_layput));
		moreButton = ((ImageView) hasViews.internalFindViewById(R.id.olqbank_right_bar));
		backButton = ((ImageView) hasViews.internalFindViewById(R.id.olqbank_back));
		if (headerText != null) {
			headerText.setOnClickListener(new FriendsSendClickListener(this));
		}
		if (moreButton != null) {
			moreButton.setOnClickListener(new FriendsMoreClickListener(this));
		}
		if (backButton != null) {
			backButton.setOnClickListener(new FriendsBackClickListener(this));
		}
		if (inputEdit != null) {
			inputEdit.setOnClickListener(new FriendsInputClickListener(this));
		}
		if (emojiToggle != null) {
			emojiToggle.setOnClickListener(new FriendsEmojiClickListener(this));
		}
		if (listView != null) {
			listView.setOnTouchListener(new FriendsListTouchListener(this));
		}
		// The same noteprescription view as inputEdit is looked up again as a TextView, only to
		// attach the text watcher.
		TextView view_ = (TextView) hasViews.internalFindViewById(R.id.noteprescription);
		if (view_ != null) {
			view_.addTextChangedListener(new FriendsInputTextWatcher(this));
		}
		// Runs last, after every field and listener is set, so initData can rely on them.
		initData();
	}

	@Override
	public void applyBackground(final Cricle_addBg addBg) {
		// The superclass body runs later on the main thread, and this call returns at once without
		// waiting for it.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.applyBackground(addBg);
			}
		});
	}

	@Override
	public void showNetError() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.showNetError();
			}
		});
	}

	@Override
	public void showSendError() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.showSendError();
			}
		});
	}

	@Override
	public void showEmptyState(final boolean cacheEmpty) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.showEmptyState(cacheEmpty);
			}
		});
	}

	@Override
	public void onReplySent(final UpTopic topic, final String content, final int type) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.onReplySent(topic, content, type);
			}
		});
	}

	@Override
	public void showReplyCount(final ReplaysCount count) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.showReplyCount(count);
			}
		});
	}

	@Override
	public void showTopics(final FriendsTopic friendsTopic, final boolean fromCache) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				OlqbankCircleFriendsActivity_.super.showTopics(friendsTopic, fromCache);
			}
		});
	}

	@Override
	public void loadReplyCount() {
		// Runs the superclass load off the calling thread with zero delay; this task is tagged
		// with the id getCount, while the other background tasks pass an empty id.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("getCount", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleFriendsActivity_.super.loadReplyCount();
			}
		});
	}

	@Override
	public void sendReply(final int userId, final String toUserId, final String content, final int topicId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleFriendsActivity_.super.sendReply(userId, toUserId, content, topicId);
			}
		});
	}

	@Override
	public void saveBackground(final int idBg) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleFriendsActivity_.super.saveBackground(idBg);
			}
		});
	}

	@Override
	public void loadBackground() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleFriendsActivity_.super.loadBackground();
			}
		});
	}

	@Override
	public void loadTopics(final int pageNumber) {
		// pageNumber is final so the task can capture it; the superclass load then runs on the
		// executor's thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				OlqbankCircleFriendsActivity_.super.loadTopics(pageNumber);
			}
		});
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked, so a view of the wrong type only fails with ClassCastException at
		// the cast in onViewChanged.
		return (T) findViewById(id);
	}
}
