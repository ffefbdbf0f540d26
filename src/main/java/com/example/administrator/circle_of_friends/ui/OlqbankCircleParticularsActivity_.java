/*
 * Wraps the topic-detail activity so that its views are bound and wired automatically and its data
 * work is split between threads. onCreate installs this instance's notifier and registers the
 * activity with it, so every later setContentView call triggers onViewChanged. onViewChanged fills
 * the view fields declared in the superclass, attaches click, touch and text listeners, and then
 * calls initActivity. loadTopic, loadReplies, doUp, cancelUp and sendReply run their superclass
 * bodies on BackgroundExecutor. showTopic, showReplies, onUpResult, postReplyEvent, showSendError
 * and showNetworkError post their superclass bodies to the main looper, so any thread, including
 * those background tasks, may call them.
 */
package com.example.administrator.circle_of_friends.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.example.administrator.circle_of_friends.IdRes;
import com.example.administrator.circle_of_friends.bean.ReplyTopic;
import com.example.administrator.circle_of_friends.bean.TopicParticulars;
import com.example.administrator.circle_of_friends.bean.UpTopic;
import com.example.administrator.circle_of_friends.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OlqbankCircleParticularsActivity_
		extends OlqbankCircleParticularsActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Holds the listeners registered while onCreate runs; each setContentView override fires it,
	 * and that is the only path that calls onViewChanged.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ =
		new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so every Runnable posted through it runs on the UI thread
	 * whichever thread posted it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static registration in init_ goes to whichever notifier is current, so this
		// instance's notifier is swapped in first. If super.onCreate calls setContentView, the
		// listener is already registered and the views get bound during that call. The previous
		// notifier is restored afterwards so later registrations elsewhere are not routed here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * Must run before super.onCreate; registering later would miss a setContentView made inside
	 * the superclass's onCreate.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Fires only after the layout is attached, so the lookups in onViewChanged can find the
		// views; calling setContentView again rebinds every field and listener.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Covers only platform levels below ECLAIR, which lack automatic back-key dispatch to
		// onBackPressed. The repeat-count check makes a held key act once, and super.onKeyDown
		// still runs afterwards in every case.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A field stays null when the current layout has no view with that id, which is why each
		// listener below is guarded. A view of a different widget type makes the cast throw
		// ClassCastException.
		upRow = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_circle_ll_praise_name));
		replyInput = ((AutoCursorEdiText) hasViews.internalFindViewById(IdRes.noteprescription));
		gridImage1 = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_image1));
		replyList = ((NoScrollListView) hasViews.internalFindViewById(IdRes.olqbank_list_reply));
		loadingView = ((ImageView) hasViews.internalFindViewById(IdRes.circle_particule_erro));
		singleImage = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_if_one_image));
		statsRow = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_circle_ll_reply_praise));
		praiseIcon = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_praise_icon));
		gridImage3 = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_image3));
		emojiPager = ((ViewPager) hasViews.internalFindViewById(IdRes.face_vp));
		divider = hasViews.internalFindViewById(IdRes.olqbank_circle_reply_praise_line);
		contentText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_body));
		locationText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_location));
		bodyRow = ((LinearLayout) hasViews.internalFindViewById(IdRes.circle_body));
		scrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(IdRes.circle_particule_scrollview));
		statsIcon = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_triangle));
		replyPanel = ((RelativeLayout) hasViews.internalFindViewById(IdRes.news_detail_reply_layout));
		emojiPanel = ((RelativeLayout) hasViews.internalFindViewById(IdRes.news_detail_face_vp_layput));
		footerLayout = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_circle_ll_comment));
		emojiTabs = ((RadioGroup) hasViews.internalFindViewById(IdRes.send_news_face_radioGroup));
		placeholderText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_delete));
		moreButton = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_right_bar));
		gridImage2 = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_image2));
		timeText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_definite_time));
		multiImageGrid = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_circle_no_one_image));
		titleText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_title));
		upMoreText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_tv_praise_num));
		praiseLabel = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_praise));
		avatarImage = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_circle_portrait));
		backButton = ((ImageView) hasViews.internalFindViewById(IdRes.olqbank_back));
		nameText = ((TextView) hasViews.internalFindViewById(IdRes.olqbank_circle_name));
		actionRow = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_circle_ll_praise));
		emojiToggle = ((IconTextView) hasViews.internalFindViewById(IdRes.news_detail_face_itv));
		upAvatarContainer = ((LinearLayout) hasViews.internalFindViewById(IdRes.olqbank_ll_praise_portrait));
		// Each listener receives the activity itself and is attached only when its view exists.
		if (gridImage1 != null) {
			gridImage1.setOnClickListener(new Image1ClickListener(this));
		}
		if (gridImage3 != null) {
			gridImage3.setOnClickListener(new Image3ClickListener(this));
		}
		if (emojiToggle != null) {
			emojiToggle.setOnClickListener(new FaceIconClickListener(this));
		}
		if (backButton != null) {
			backButton.setOnClickListener(new BackClickListener(this));
		}
		if (footerLayout != null) {
			footerLayout.setOnClickListener(new CommentClickListener(this));
		}
		if (avatarImage != null) {
			avatarImage.setOnClickListener(new PortraitClickListener(this));
		}
		{
			// The send button is not kept in a field, so it is looked up here just to attach its
			// click listener.
			View view = hasViews.internalFindViewById(IdRes.bt_send);
			if (view != null) {
				view.setOnClickListener(new SendClickListener(this));
			}
		}
		if (actionRow != null) {
			actionRow.setOnClickListener(new PraiseClickListener(this));
		}
		if (singleImage != null) {
			singleImage.setOnClickListener(new OneImageClickListener(this));
		}
		if (nameText != null) {
			nameText.setOnClickListener(new NameClickListener(this));
		}
		if (replyInput != null) {
			replyInput.setOnClickListener(new NoteClickListener(this));
		}
		if (gridImage2 != null) {
			gridImage2.setOnClickListener(new Image2ClickListener(this));
		}
		{
			// This container is likewise looked up only to attach a touch listener and is not
			// stored.
			View view = hasViews.internalFindViewById(IdRes.circle_list_all);
			if (view != null) {
				view.setOnTouchListener(new ListAllTouchListener(this));
			}
		}
		if (replyList != null) {
			replyList.setOnTouchListener(new ReplyListTouchListener(this));
		}
		if (bodyRow != null) {
			bodyRow.setOnTouchListener(new BodyTouchListener(this));
		}
		{
			// Looked up again by id and cast to TextView, so the text watcher is added even though
			// replyInput was already bound to the same view.
			View view = hasViews.internalFindViewById(IdRes.noteprescription);
			if (view != null) {
				((TextView) view).addTextChangedListener(new NoteTextWatcher(this));
			}
		}
		// Runs last, after every field and listener is set, so initActivity can rely on the
		// bindings for any view present in the layout.
		initActivity();
	}

	@Override
	public void showSendError() {
		// post only queues the work, so this method returns at once, even when called on the main
		// thread, and the superclass body runs on a later UI-thread pass.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				// The qualified super call reaches the superclass implementation; calling
				// showSendError() here would re-enter this override and post again without end.
				OlqbankCircleParticularsActivity_.super.showSendError();
			}

		});
	}

	@Override
	public void postReplyEvent(final UpTopic topic, final String content, final int type) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				OlqbankCircleParticularsActivity_.super.postReplyEvent(topic, content, type);
			}

		});
	}

	@Override
	public void showTopic(final TopicParticulars topicParticulars) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				OlqbankCircleParticularsActivity_.super.showTopic(topicParticulars);
			}

		});
	}

	@Override
	public void onUpResult(final UpTopic upTopic, final boolean isUp) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				OlqbankCircleParticularsActivity_.super.onUpResult(upTopic, isUp);
			}

		});
	}

	@Override
	public void showNetworkError() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				OlqbankCircleParticularsActivity_.super.showNetworkError();
			}

		});
	}

	@Override
	public void showReplies(final ReplyTopic replyTopic) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				OlqbankCircleParticularsActivity_.super.showReplies(replyTopic);
			}

		});
	}

	@Override
	public void loadTopic() {
		// execute hands the task to the executor and returns immediately, so the caller, often the
		// UI thread, is not blocked while the superclass loads the topic.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					OlqbankCircleParticularsActivity_.super.loadTopic();
				} catch (final Throwable e) {
					// Any Throwable, including Errors, is passed to the process-wide default
					// handler with the worker thread, so a failure in the superclass body is
					// reported as an uncaught exception.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
				}
			}

		});
	}

	@Override
	public void cancelUp() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					OlqbankCircleParticularsActivity_.super.cancelUp();
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
				}
			}

		});
	}

	@Override
	public void doUp() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					OlqbankCircleParticularsActivity_.super.doUp();
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
				}
			}

		});
	}

	@Override
	public void sendReply(final int userId, final String forUserId, final String content, final int topicId) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					OlqbankCircleParticularsActivity_.super.sendReply(userId, forUserId, content, topicId);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
				}
			}

		});
	}

	@Override
	public void loadReplies() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


			@Override
			public void execute() {
				try {
					OlqbankCircleParticularsActivity_.super.loadReplies();
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
				}
			}

		});
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The unchecked cast is resolved at the caller, so a view of the wrong type fails at the
		// caller's assignment. A missing id yields null, which the guards in onViewChanged handle.
		return (T) findViewById(id);
	}
}
