/*
 * Turns courses into one-shot wake-up alarms that broadcast to this app. The static id set lets
 * each course be scheduled only once per round, and initialize() starts a new round. Booked and
 * unbooked courses differ only in the broadcast action.
 */
package com.evdanix.r_zhibo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evdanix.zhibo.bean.VideoList;

import java.util.HashSet;
import java.util.Set;

/**
 * 直播开课提醒的闹钟：到开课时间向本应用发出提醒广播(NotifyActions)，带课程标题(title)、课程id(id)和课程(info)。
 * 每门课一个闹钟，请求码为课程id，再次调度同一课程时替换原闹钟。
 */
public class AlarmScheduler {

    /** 本轮已调度的课程id */
    private static final Set<Integer> scheduled = new HashSet<Integer>();

    /** 开始新一轮调度 */
    public static synchronized void initialize() {
        scheduled.clear();
    }

    /** 预约过的课程 */
    public static void scheduleBookedAlarm(Context context, long time, String title, int id, VideoList video) {
        schedule(context, NotifyActions.ACTION_BOOKED_LIVE, time, title, id, video);
    }

    /** 未预约的课程 */
    public static void scheduleAlarm(Context context, long time, String title, int id, VideoList video) {
        schedule(context, NotifyActions.ACTION_INVITE, time, title, id, video);
    }

    private static synchronized void schedule(Context context, String action, long time, String title, int id, VideoList video) {
        // A second call for the same id in one round is ignored, even with another action or time,
        // until initialize() clears the set.
        if (!scheduled.add(id)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("info", video);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with this action
        // and id; FLAG_IMMUTABLE stops receivers from altering it.
        PendingIntent operation = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 预约或取消后动作变了：先撤下同一课程另一动作的闹钟
        Intent other = new Intent(NotifyActions.ACTION_INVITE.equals(action) ? NotifyActions.ACTION_BOOKED_LIVE : NotifyActions.ACTION_INVITE);
        alarmManager.cancel(PendingIntent.getBroadcast(context, id, other.setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // time is in wall-clock milliseconds, and RTC_WAKEUP wakes the device when it arrives.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
    }
}
