/*
 * Schedules a wake-up alarm that broadcasts the exam reminder to this app only, with one alarm per
 * milestone.
 */
package com.evdanix.suishenxue.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.constant.ReceiverActions;

/**
 * 考试倒计时提醒：距考试还剩100、60、30天的那天，发出考试提醒广播（包名 + "." + ReceiverActions.actionSuffix，
 * "exame" 为天数），由 ExameReceiver 显示通知。参数是离那一天还有几天；同一个提醒再排时替换前一次。
 */
public class ExamCountdownNotifier {

    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static void notifyAt100(int daysFromNow) {
        schedule(100, daysFromNow);
    }

    public static void notifyAt60(int daysFromNow) {
        schedule(60, daysFromNow);
    }

    public static void notifyAt30(int daysFromNow) {
        schedule(30, daysFromNow);
    }

    private static void schedule(int daysLeft, int daysFromNow) {
        Context context = AppContextHelper.getContext();
        Intent intent = new Intent(context.getPackageName() + "." + ReceiverActions.actionSuffix);
        intent.setPackage(context.getPackageName());
        intent.putExtra("exame", String.valueOf(daysLeft));
        // The milestone doubles as the request code, so the 100, 60 and 30 day alarms are separate
        // PendingIntents. Through FLAG_UPDATE_CURRENT, rescheduling one replaces only that one.
        PendingIntent pending = PendingIntent.getBroadcast(context, daysLeft, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // daysFromNow is widened to long when multiplied by DAY, so large counts don't overflow
        // int. For example, 3 days fires 259,200,000 ms from now. A zero or negative value gives a
        // time already past, which the alarm manager delivers right away.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + daysFromNow * DAY, pending);
    }
}
