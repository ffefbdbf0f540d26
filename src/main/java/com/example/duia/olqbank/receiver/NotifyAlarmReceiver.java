/*
 * Reacts to the daily reminder alarm. For the "WARN_EVERYDAY" action, it builds today's reminder
 * time from the saved "WARN_TIME" preference and posts a notification that opens the home screen.
 * The text comes from online config, or from a string resource when that is empty. Every
 * broadcast, whatever its action, then starts BsService. The context is kept in a field for the
 * helper methods, so onReceive must set it before calling them.
 */
package com.example.duia.olqbank.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.service.BsService;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.lidroid.xutils.util.LogUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 接收报警的广播
 */
public class NotifyAlarmReceiver extends BroadcastReceiver {

	/**
	 * 上下文
	 */
	private Context context;

	public NotifyAlarmReceiver() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This must come first, because showEverydayNotification and getWarnMessage read the
		// field.
		this.context = context;

		LogUtils.e("------------------everday---------------------");

		if ("WARN_EVERYDAY".equals(intent.getAction())) {
			showEverydayNotification();
		}

		Intent intent2 = new Intent(this.context, BsService.class);
		this.context.startService(intent2);

	}

	private void showEverydayNotification() {

		LogUtils.e("------------------everday---------------------");

		// The calendar starts at the current moment in the default time zone, so only today's hour
		// and minute are replaced below.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		String msg = getWarnMessage();

		String warn_time = "17:00";

		// The stored value must be "H:mm" with both parts numeric; a non-numeric part makes valueOf throw.
		String[] times = PrefUtils.getString(context, "WARN_TIME", warn_time).split(":");
		// A stored value without a colon yields one part and skips the notification entirely.
		if (times.length > 1) {
			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
			calendar.set(Calendar.MINUTE, Integer.valueOf(times[1]));
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			// Example with 17:00: at 16:55 the difference is 300000 ms, below 600000, so the
			// notice is shown. At 16:40 it is 1200000 and nothing is shown. After 17:00 the
			// difference is negative, so that case passes as well.
			LogUtils.e("---------------------------getEveryDay----------------------------------");

			// 十分钟内才弹通知
			long time = calendar.getTimeInMillis() - System.currentTimeMillis();
			// Also requires the user's WARN_EVERYDAY preference, which defaults to on (as in its setting).
			if (time < 600000L &&
					PrefUtils.getBoolean(context, "WARN_EVERYDAY", true)) {

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Notification notification = new Notification(
						R.drawable.ic_launcher,
						msg, System.currentTimeMillis());
				// AUTO_CANCEL removes the notice when it is tapped, and sound is added to the
				// defaults.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;

				Intent launcherIntent = new Intent(context, OlqbankHomeActivity_.class);
				launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// R.string.app_name serves as the request code, and with FLAG_UPDATE_CURRENT every
				// reminder reuses and updates one PendingIntent.
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						R.string.app_name, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				notification.setLatestEventInfo(context, msg, msg, pendingIntent);
				// Posting under the fixed id R.string.warn_everyday replaces any earlier reminder
				// instead of adding a second one.
				notificationManager.notify(R.string.warn_everyday, notification);
			}
		}
	}

	/**
	 * @return 提醒的内容
	 */
	private String getWarnMessage() {
		String msg = OnlineConfigAgent.getInstance().getConfig(context,"TIP_MSG_LEARN");
		// When the remote text is null or empty, the warn_everyday string resource is used
		// instead.
		if (msg == null || msg.equals("")) {
			msg = context.getString(R.string.warn_everyday);
		}
		return msg;
	}
}
