/*
 * Fills one row of today's live-session list from a shared List<VideoList>, picking the item by
 * position in bind. The status button's background and click action follow the item's state. State
 * 1 asks the navigator to open the live view and state 2 asks it to open the recording. Other
 * states toggle the booking through SubscribeHelper, toast the result code, update the item's
 * count and call the SubscribeCallback. Navigation is skipped when no navigator was given, but the
 * booking paths call the callback without a null check, and rows must come from the subclass's
 * build so the view fields are filled.
 */
package com.evdanix.zhibo.zhiboadapter.itemview;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankapp.R;
import com.evdanix.zhibo.utils.ImageUrlUtils;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.evdanix.zhibo.zhibo.today.TodayContract;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class TodayItemView extends LinearLayout {
	@ViewById
	ImageView photo;
	@ViewById
	TextView title;
	@ViewById
	TextView subscribeNum;
	@ViewById
	TextView teacherName;
	@ViewById
	TextView endTime;
	@ViewById
	ImageView timeImage;
	@ViewById
	TextView startTime;
	@ViewById
	Button statusButton;
	private Context context;
	private List<VideoList> videoList;
	/**
	 * May be null; both navigation handlers check it before use.
	 */
	private TodayContract.LiveNavigator navigator;
	private StateClickListener stateClickListener;
	/**
	 * Needed for any toggle that returns 2 or 3; the two-argument constructor leaves it null.
	 */
	private SubscribeCallback listener;

	public void setOnStateClickListener(StateClickListener stateClickListener) {
		this.stateClickListener = stateClickListener;
	}

	public interface StateClickListener {

	}

	/**
	 * Chains to the two-argument constructor, which inflates the layout, then stores the callback
	 * and navigator.
	 */
	public TodayItemView(Context context, List<VideoList> videoList,
			SubscribeCallback listener, TodayContract.LiveNavigator navigator) {
		this(context, videoList);
		this.listener = listener;
		this.navigator = navigator;
	}

	public TodayItemView(Context context, List<VideoList> videoList) {
		super(context);
		this.context = context;
		inflate(context, R.layout.todaylvitem, this);
		this.videoList = videoList;
	}

	/**
	 * position must index into videoList. Every state branch sets a new click listener, so a
	 * reused row never keeps the previous item's action, and each listener captures this call's
	 * video.
	 */
	public void bind(final int position) {
		final VideoList video = videoList.get(position);
		// Uri.parse does not accept null, so getImageUrl must return a string here.
		Uri uri = Uri.parse(ImageUrlUtils.getImageUrl(context,video.getLivePicUrl(),""));
		photo.setImageURI(uri);
		photo.setVisibility(View.VISIBLE);
		title.setText(video.getTitle());
		teacherName.setText(video.getTeacherName());
		startTime.setText(video.getStartTime());
		endTime.setText(video.getEndTime());

		int state = video.getStates();
		if (state==1) {
			// 直播中
			statusButton
					.setBackgroundResource(R.drawable.zhibo_list_zhibozhongnow);
			subscribeNum.setText(video.getSubscribeNum() + "人已约");
			statusButton.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Without a navigator the click does nothing beyond the tracking calls.
					if (navigator != null) {
						navigator.gotoLiving(context, video);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}else if(state==2){
			// 已结束
			subscribeNum.setText(video.getSubscribeNum() + "人已约");
			statusButton
					.setBackgroundResource(R.drawable.zhibo_list_record);
			statusButton.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (navigator != null) {
						navigator.gotoRecord(video);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		}else {
			if (video.isSubscribe()) {
				// 已预约
				statusButton
						.setBackgroundResource(R.drawable.yiyuyue);
				statusButton.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Log.e("ZhiBoList", "ID:" + video.getId()
								+ "\nCourseId:" + video.getId() + "\nLiveId:"
								+ video.getLiveId());
						// 3: subscribed, 2: cancelled, 4: cannot cancel, otherwise failed
						int content_id = SubscribeHelper.toggleSubscribe(video);
						// On success updateSubscribeCount shows getTrueSubscribeNum() plus one,
						// e.g. 20 becomes 21.
						if (content_id == 3) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_succsess),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							updateSubscribeCount(video);
						} else if (content_id == 2) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_quxiao),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							// A cancel resets the count to getTrueSubscribeNum(), e.g. 20, then
							// notifies the callback; listener must be non-null.
							video.setSubscribeNum(video.getTrueSubscribeNum());
							listener.onSubscribed();
						} else if (content_id == 4) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_cannot_cancel),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						} else {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_fail),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

			} else {
				// 未预约
				statusButton
						.setBackgroundResource(R.drawable.zhibo_list_weiyuyue);
				// The click does not read isSubscribe, so the direction of the toggle is left to
				// SubscribeHelper; the result handling matches the subscribed branch.
				statusButton.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						NBSEventTraceEngine.onClickEventEnter(v, this);
						int content_id = SubscribeHelper.toggleSubscribe(video);
						if (content_id == 3) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_succsess),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							updateSubscribeCount(video);
						} else if (content_id == 2) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_quxiao),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							video.setSubscribeNum(video.getTrueSubscribeNum());
							listener.onSubscribed();
						} else if (content_id == 4) {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_cannot_cancel),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						} else {
							Toast toast = Toast.makeText(
									context,
									context.getString(R.string.ssx_zhibo_yuyue_fail),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						}
						NBSEventTraceEngine.onClickEventExit();
					}

				});

			}
			// Shows the count at bind time; clicks change the VideoList, not this label, until the
			// row is bound again.
			subscribeNum.setText(video.getSubscribeNum() + "人已约");
		}

	}

	/**
	 * Uses getTrueSubscribeNum() as the base, so the result is always one above it however many
	 * times success is reported.
	 */
	public void updateSubscribeCount(VideoList video) {
		video.setSubscribeNum(video.getTrueSubscribeNum() + 1);
		listener.onSubscribed();
	}

	/**
	 * Called after a successful subscribe or cancel, once the item's count has been set.
	 */
	public interface SubscribeCallback {
		void onSubscribed();
	}
}
