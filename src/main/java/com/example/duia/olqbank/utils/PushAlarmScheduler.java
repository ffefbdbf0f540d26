/*
 * Schedules one repeating wake-up broadcast each day at the stored reminder time, and moves it
 * when that time changes. schedule turns the stored "H:mm" into today's timestamp, moves it to
 * tomorrow if that moment has passed, and gives it to AlarmManager with a one-day interval.
 * reschedule first cancels with a PendingIntent built the same way, so both methods must keep
 * getting it from pendingIntent.
 */
package com.example.duia.olqbank.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

import java.util.Calendar;

/**
 * The daily study reminder: a "WARN_EVERYDAY" broadcast each day at the time kept as "WARN_TIME"
 * ("H:mm", 17:00 by default), which NotifyAlarmReceiver turns into a notification.
 */
public class PushAlarmScheduler {
    public static final String ACTION = "WARN_EVERYDAY";

    public static void schedule() {
        Context context = Utils.getApp();
        // A value without a colon, such as "9", gives one part and the minute falls back to 0; a
        // part that is not a number makes parseInt throw.
        String[] time = PrefUtils.getString(context, "WARN_TIME", "17:00").split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, time.length > 1 ? Integer.parseInt(time[1]) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With 17:00 stored and the time now 18:30, today's 17:00 has passed, so the first alarm
        // is tomorrow at 17:00 rather than one in the past, which AlarmManager would fire at once.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent(context));
    }

    /** Drops the alarm set before and sets it again at the time now kept. */
    public static void reschedule() {
        Context context = Utils.getApp();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent(context));
        schedule();
    }

    private static PendingIntent pendingIntent(Context context) {
        // setPackage keeps the broadcast inside this app. The same action and request code 0 make
        // every call match the same PendingIntent, which is what lets cancel find the alarm that
        // schedule set.
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
