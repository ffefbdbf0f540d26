/*
 * Schedules class-start alarms. Each start resets AlarmScheduler, then a background thread loads
 * every stored video. For each video whose start time is still in the future, it schedules either
 * a booked alarm or a plain alarm, depending on the video's Getisyuyue flag. The service cannot be
 * bound, because onBind returns null.
 */
package com.evdanix.r_zhibo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.evdanix.r_zhibo.util.AlarmScheduler;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.r_zhibo.db.VedioListRepository;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EService;

@EService
public class NotifyService extends Service {

    /**
     * Replaced wholesale on every scheduling round with the repository's current list.
     */
    private List<VideoList> videos = new ArrayList<VideoList>();

    public NotifyService() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start (the host turning reminders on, a booking made or cancelled) is a new round;
        // scheduling reads the database, so it runs off the main thread.
        AlarmScheduler.initialize();
        new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                NotifyService.this.scheduleNotifications();
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 进行闹钟调度
     */
    private void scheduleNotifications() {
        this.videos = VedioListRepository.getInstance().findAll(this);
        int id;
        String title;
        Log.e("gouride", this.videos.size() + "");
        if (this.videos.size() > 0) {
            for (VideoList video : this.videos) {
                long beginTime = this.parseStartMillis(video);
                title = video.getTitle();
                // A null title is turned into "", so the scheduler always receives a non-null
                // string.
                if (null == title || "".equals(title)) {
                    title = "";
                }
                id = video.getId();
                // Past start times are skipped, and so is the 0 returned for unparseable dates.
                if (beginTime > System.currentTimeMillis()) {
                    // Getisyuyue decides between the booked alarm and the plain alarm.
                    if (video.Getisyuyue()) {
                        AlarmScheduler.scheduleBookedAlarm(getApplicationContext(),
                                beginTime, title, id, video);
                    } else {
                        AlarmScheduler.scheduleAlarm(getApplicationContext(), beginTime, title, id, video);
                    }
                }
            }
        }
    }

    /**
     * 将开始时间解析为毫秒数
     */
    private long parseStartMillis(VideoList info) {
        // getRightDate must hold epoch millis as a decimal string, or the result is 0 (no alarm).
        // Example: a date of 2020-01-05 and start time "19:30" give "2020-01-05
        // 19:30:00".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String startDate;
        try {
            // format accepts the Long as epoch millis and keeps only the calendar day in the
            // device time zone; a null date also throws NumberFormatException.
            startDate = formatter.format(Long.parseLong(info.getRightDate()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
        // The start time is expected as "HH:mm"; the ":00" appended next completes the seconds
        // field.
        String startTime = info.getStartTime();
        startDate = startDate + " " + startTime + ":00";

        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0L;
        try {
            // The string is parsed in the device's default time zone; a ParseException leaves the
            // result at 0.
            result = formatter.parse(startDate).getTime();
            Log.e("xiaoming", result + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
