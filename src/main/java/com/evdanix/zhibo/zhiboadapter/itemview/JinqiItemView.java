/*
 * Fills one row of a list of scheduled live sessions from a shared List<VideoList>, picking the
 * item by position in bind. The row draws top and bottom separator lines by comparing the item's
 * start date with its neighbours' dates. It shows the picture, title, teacher, times and booking
 * count, and picks the status button's background from the item's state. For states other than 1
 * and 2, clicking the button calls SubscribeHelper.toggleSubscribe, toasts the outcome, adjusts
 * the item's count and notifies the SubscribeCallback. The subclass looks up the view fields, so
 * rows must come from its build before bind is called.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class JinqiItemView extends LinearLayout {

	@ViewById
	TextView teacherName;
	@ViewById
	SimpleDraweeView photo;
	@ViewById
	TextView title;
	@ViewById
	TextView subscribeNum;
	@ViewById
	TextView startTime;
	@ViewById
	TextView endTime;
	@ViewById
	Button statusButton;
	@ViewById
	ImageView bottomLine;
	@ViewById
	ImageView topLine;
	@ViewById
	TextView periodDivider;
	private Context context;
	/**
	 * Read by index in bind, including the neighbours at position-1 and position+1; the list's own
	 * size bounds those neighbour lookups.
	 */
	private List<VideoList> videoList;
	/**
	 * Set only by the three-argument constructor; the two-argument one leaves it null, and the
	 * click paths that reach onSubscribed need it set.
	 */
	private SubscribeCallback listener;

	public JinqiItemView(Context context, List<VideoList> videoList, SubscribeCallback listener) {
		this(context, videoList);
		this.listener = listener;
	}

	public JinqiItemView(Context context, List<VideoList> videoList) {
		super(context);
		inflate(context, R.layout.jinzhio, this);
		this.videoList = videoList;
		this.context = context;

	}

	/**
	 * position must be a valid index into videoList, or get throws IndexOutOfBoundsException.
	 * Dates are compared as the strings String.valueOf gives for getStartDate.
	 */
	public void bind(final int position) {
		final VideoList video = videoList.get(position);
		String nowday = String.valueOf(videoList.get(position).getStartDate());
		final int pre = position - 1;
		int next = position + 1;
		String preday;
		String nextday;
		// Neighbour dates fall back to empty strings at the list ends; those fallbacks are never
		// compared, because positions 0 and size-1 take their own branches below.
		if (pre >= 0) {
			preday = String.valueOf(videoList.get(pre).getStartDate());
		} else {
			preday = "";
		}
		if (next < videoList.size()) {
			nextday = String.valueOf(videoList.get(next).getStartDate());
		} else {
			nextday = "";
		}

		// Only the last row hides the period divider.
		if (position == videoList.size() - 1) {
			periodDivider.setVisibility(GONE);
		}

		// The day separators show only at the first and last item of each day
		if (position == 0) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			// Example with start dates [A, A, B]: row 0 gets a top line only, row 1 a bottom line
			// only, and row 2, both last and first of B, gets both.
			if (nowday.equals(preday)) {
				topLine.setVisibility(View.GONE);
			} else {
				topLine.setVisibility(View.VISIBLE);
			}
		}

		if (position == videoList.size() - 1) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			if (nowday.equals(nextday)) {
				bottomLine.setVisibility(View.GONE);
			} else {
				bottomLine.setVisibility(View.VISIBLE);
			}
		}

		// Uri.parse does not accept null, so getImageUrl must return a string here.
		Uri uri = Uri.parse(ImageUrlUtils.getImageUrl(context,video.getLivePicUrl(),""));
		photo.setImageURI(uri);
		title.setText(video.getTitle());
		teacherName.setText(video.getTeacherName());
		subscribeNum.setText(video.getSubscribeNum() + "人已约");
		startTime.setText(video.getStartTime());
		endTime.setText(video.getEndTime());

		int state = video.getStates();
		// Clears any listener from an earlier bind of this reused view, so rows in state 1 or 2
		// have no click action.
		statusButton.setOnClickListener(null);
		if (state==1) {
			// 直播中
			statusButton
					.setBackgroundResource(R.drawable.zhibo_list_zhibozhongnow);
		}else if(state==2){
			// 已结束
			statusButton
					.setBackgroundResource(R.drawable.zhibo_list_record);
		}else {
			// Both booking branches handle the click the same way; they differ in background and
			// in the log line.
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
						Log.e("ZhiBoList", video.toString());
						// 3: subscribed, 2: cancelled, 4: cannot cancel, otherwise failed
						int content_id = SubscribeHelper.toggleSubscribe(video);
						if (content_id == 3) {
							Toast toast = Toast.makeText(context,
									context.getString(R.string.ssx_zhibo_yuyue_succsess),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							// On success the count becomes getTrueSubscribeNum() plus one, e.g. 10
							// gives 11, and the callback fires.
							updateSubscribeCount(video);
						} else if (content_id == 2) {
							Toast toast = Toast.makeText(context,
									context.getString(R.string.ssx_zhibo_yuyue_quxiao),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							// After a cancel the count goes back to getTrueSubscribeNum(), e.g. 10
							// stays 10 rather than 11; listener must be non-null here.
							video.setSubscribeNum(video.getTrueSubscribeNum());
							listener.onSubscribed();
						} else if (content_id == 4) {
							Toast toast = Toast.makeText(context,
									context.getString(R.string.ssx_zhibo_yuyue_cannot_cancel),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						} else {
							Toast toast = Toast.makeText(context,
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
				// The click does not read isSubscribe; the result code alone decides which toast
				// and count update follow.
				statusButton.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						NBSEventTraceEngine.onClickEventEnter(v, this);
						int content_id = SubscribeHelper.toggleSubscribe(video);
						if (content_id == 3) {
							Toast toast = Toast.makeText(context,
									context.getString(R.string.ssx_zhibo_yuyue_succsess),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
							updateSubscribeCount(video);
						} else if (content_id == 2) {
							Toast toast = Toast.makeText(context,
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
							Toast toast = Toast.makeText(context,
									context.getString(R.string.ssx_zhibo_yuyue_cannot_cancel),
									Toast.LENGTH_SHORT);
							if (!(toast instanceof Toast)) {
								toast.show();
							} else {
								VdsAgent.showToast((Toast) toast);
							}
						} else {
							Toast toast = Toast.makeText(context,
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
			// Shows the count at bind time; a click changes the VideoList count, and this label
			// shows it only on a later bind.
			subscribeNum.setText(video.getSubscribeNum() + "人已约");
		}

	}

	/**
	 * Builds on getTrueSubscribeNum() rather than the current subscribeNum, so repeated successes
	 * still give that value plus one; listener must be non-null.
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
