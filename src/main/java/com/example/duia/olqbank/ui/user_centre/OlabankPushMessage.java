/*
 * Lets the user turn the daily push reminder on or off and pick its time, and keeps both in
 * preferences: the boolean WARN_EVERYDAY (read as true when absent) and the string WARN_TIME in
 * hour:minute form (read as "17:00" when absent). onCreate builds the views from those
 * preferences. onClick sends taps either to toggleSwitch, which flips the flag and redraws through
 * refreshSwitchState, or to showTimePicker, whose confirm button saves the new time, redraws it
 * and calls PushAlarmScheduler.reschedule. A tap on the time row while pushes are off goes through
 * showTurnOffDialog, whose confirm turns pushes on before opening the picker.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PushAlarmScheduler;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.view.dialog.PushTurnOffDialog;
import com.example.duia.olqbank.view.dialog.PushTurnOffListener;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 描述:在线题库---消息推送设置
 */
public class OlabankPushMessage extends BaseActivity implements View.OnClickListener {
	/* 标题栏 */
	private TextView titleText;
	private ImageView rightIcon;
	private LinearLayout backBar;
	/* 主界面 */
	private ImageView switchImage;    //开关icon
	private TextView timeTitle;        //时间选择标题
	private LinearLayout timeLayout;    //选择时间
	private TextView timeValue;        //时间
	/* 数据 */
	private Context context;
	/**
	 * Holds the hour and minute between steps: showTimePicker seeds it from WARN_TIME, and its
	 * confirm listener writes the picker values back into it before formatting; only HOUR_OF_DAY
	 * and MINUTE are read from it.
	 */
	private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

	public OlabankPushMessage() {
		// never true; only references AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pushinfo);
		context = this;
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {

	}

	private void initViews() {
		//标题栏
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		backBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		//中间布局
		switchImage = (ImageView) findViewById(R.id.iv_pushinfo_switch);
		timeLayout = (LinearLayout) findViewById(R.id.ll_pushinfo_time);
		timeTitle = (TextView) findViewById(R.id.tv_pushinfo_time);
		timeValue = (TextView) findViewById(R.id.tv_pushinfo_time_time);
		//标题栏设置
		titleText.setText("消息推送");
		rightIcon.setVisibility(View.GONE);
		// This gives the same on/off styling as refreshSwitchState, but here an absent
		// WARN_EVERYDAY counts as on, so a first launch shows the green switch and the visible
		// time row.
		timeValue.setText(PrefUtils.getString(context, "WARN_TIME", "17:00"));
		if (PrefUtils.getBoolean(context, "WARN_EVERYDAY", true)) {
			switchImage.setImageResource(R.drawable.xiaoxituisongdakai3x);
			timeTitle.setTextColor(getResources().getColor(R.color.green_font));
			timeValue.setTextColor(getResources().getColor(R.color.green_font));
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			switchImage.setImageResource(R.drawable.xiaoxituisongguanbi3x);
			timeTitle.setTextColor(getResources().getColor(R.color.pushinfo_txt));
			timeValue.setTextColor(getResources().getColor(R.color.pushinfo_txt));
			timeLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backBar.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_qb) {
			finish();
		} else if (v.getId() == R.id.iv_pushinfo_switch) {
			MobclickAgent.onEvent(getApplicationContext(), "setting_push_info", "消息开关");
			toggleSwitch();
		} else if (v.getId() == R.id.ll_pushinfo_time) {
			MobclickAgent.onEvent(getApplicationContext(), "setting_push_info", "消息推送时间设置");
			// When pushes are on, the time is edited directly; when they are off,
			// showTurnOffDialog asks first, and its confirm enables pushes and then opens the
			// picker.
			if (PrefUtils.getBoolean(context, "WARN_EVERYDAY", true)) {
				showTimePicker();
			} else {
				showTurnOffDialog();
			}
		}
	}

	/**
	 * 弹出时间选择框
	 */
	public void showTimePicker() {
		String warn_time = PrefUtils.getString(context, "WARN_TIME", "17:00");
		// WARN_TIME is stored as hour, colon, minute, e.g. "17:00" splits into "17" and "00",
		// which set hour 17 and minute 0 on the calendar.
		String[] time = warn_time.split(":");
		if (time.length > 0) {
			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
			calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]));
			View timepickerView = LayoutInflater.from(this).inflate(R.layout.duiaapp_timepickerdialog, null);
			final Dialog dialog = new AlertDialog.Builder(this).setView(timepickerView).create();
			dialog.show();
			TextView comfirm = (TextView) timepickerView.findViewById(R.id.time_picker_btn);
			final TimePicker timePicker = (TimePicker) timepickerView.findViewById(R.id.time_picker);

			// The 24-hour mode makes the picker's hour match HOUR_OF_DAY directly, with no AM/PM
			// conversion.
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			comfirm.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void onClick(View v) {

					calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
					calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
					// The hour is not padded, so picking 9 and 5 stores "9:" followed by
					// CommonUtils.padZero(5); Integer.valueOf on the split parts reads that form
					// back.
					String text = calendar.get(Calendar.HOUR_OF_DAY) + ":" +
							CommonUtils.padZero(calendar.get(Calendar.MINUTE));
					// The time is saved before refreshTimeText, which reads this preference, so
					// the row shows the new value; the reschedule call and the dialog dismissal
					// come after the write.
					PrefUtils.putString(context, "WARN_TIME", text);
					refreshTimeText();
					PushAlarmScheduler.reschedule();
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 显示消息推送关闭提示框
	 */
	protected void showTurnOffDialog() {
		PushTurnOffDialog pushTurnOffDialog = new PushTurnOffDialog(context);
		pushTurnOffDialog.setListener(new PushTurnOffListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onConfirm() {
				// This only runs when pushes were off, so the flip turns them on, and the picker
				// then lets the user choose a time.
				toggleSwitch();
				showTimePicker();
			}

			@Override
			public void onCancel() {
			}
		});
		pushTurnOffDialog.show();
	}

	/**
	 * 切换消息推送总开关
	 */
	public void toggleSwitch() {
		//切换开关值并刷新UI
		PrefUtils.putBoolean(context, "WARN_EVERYDAY", !PrefUtils.getBoolean(context, "WARN_EVERYDAY", true));
		// The flag was flipped just above with an absent key read as true, so the first toggle on
		// a fresh install stores false and this redraw shows the off state.
		refreshSwitchState();
	}

	/**
	 * 刷新推送消息开关 UI状态
	 */
	private void refreshSwitchState() {
		// toggleSwitch has just written the key, so on that path the false default here never
		// decides the state.
		boolean open = PrefUtils.getBoolean(context, "WARN_EVERYDAY", false);
		if (open) {
			switchImage.setImageResource(R.drawable.xiaoxituisongdakai3x);
			timeTitle.setTextColor(getResources().getColor(R.color.green_font));
			timeValue.setTextColor(getResources().getColor(R.color.green_font));
			timeLayout.setVisibility(View.VISIBLE);
		} else {
			switchImage.setImageResource(R.drawable.xiaoxituisongguanbi3x);
			timeTitle.setTextColor(getResources().getColor(R.color.pushinfo_txt));
			timeValue.setTextColor(getResources().getColor(R.color.pushinfo_txt));
			timeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新推送时间UI
	 */
	private void refreshTimeText() {
		// After the picker's confirm the key always exists, so the text always updates there; the
		// check only matters if this is called before any time was saved.
		if (PrefUtils.getPreferences(context).contains("WARN_TIME")) {
			timeValue.setText(PrefUtils.getString(context, "WARN_TIME", "17:00"));
		}
	}
}
