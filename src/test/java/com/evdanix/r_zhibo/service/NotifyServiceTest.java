/*
 * Checks that NotifyService_, started once, schedules a reminder alarm for each stored class still
 * to come and none for a past one. video() builds rows through the full VideoList constructor from
 * a day in milliseconds, a start time and a booked flag. The test stores three rows, starts the
 * service and polls for the alarms, which appear asynchronously.
 */
package com.evdanix.r_zhibo.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.r_zhibo.db.SQLiteHelperOrm;
import com.evdanix.r_zhibo.util.NotifyActions;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    /**
     * Only id, start time, day and booked flag vary; the end time is always 23:00 and the title is
     * 课 followed by the id.
     */
    private static VideoList video(int id, long day, String startTime, boolean booked) {
        VideoList video = new VideoList(id, 1, "room" + id, "", 0, "课" + id, "", 0, "", "", "", startTime, "23:00",
                String.valueOf(day), "", 1, "", "", 0, "", "", "", "", "");
        video.setIsyuyue(booked);
        return video;
    }

    @Test
    public void comingClassesGetAReminderAtTheirStartAndPastOnesNone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long day = 86400000L;
        long tomorrow = System.currentTimeMillis() + day;
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).deleteBuilder().delete(); // rows other tests booked
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).create(video(1, tomorrow, "19:30", true));
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).create(video(2, tomorrow, "20:00", false));
        // Row 3 lies two days before tomorrow, that is yesterday, so it must get no alarm.
        SQLiteHelperOrm.getInstance(app).getDao(VideoList.class).create(video(3, tomorrow - 2 * day, "19:30", true));

        // The service is created, then given one start command with flags 0 and start id 1.
        Robolectric.buildService(NotifyService_.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Polls up to 150 times at 100 ms, about 15 seconds, until two alarms exist, because they
        // are scheduled off this thread.
        for (int i = 0; i < 150 && alarms.getScheduledAlarms().size() < 2; i++) {
            Thread.sleep(100);
        }

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The booked reminder's expected trigger is tomorrow at 19:30 local time, built by
        // formatting tomorrow's date and parsing it back with that start time.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " 19:30").getTime();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms are told apart by their id extra, so the order they were scheduled in does
            // not matter.
            if (intent.getIntExtra("id", 0) == 1) {
                assertEquals(NotifyActions.ACTION_BOOKED_LIVE, intent.getAction());
                assertEquals(at, alarm.getTriggerAtMs());
            } else {
                // The unbooked class gets an invitation alarm carrying its title; its trigger time
                // is not checked.
                assertEquals(NotifyActions.ACTION_INVITE, intent.getAction());
                assertEquals("课2", intent.getStringExtra("title"));
            }
        }
    }
}
