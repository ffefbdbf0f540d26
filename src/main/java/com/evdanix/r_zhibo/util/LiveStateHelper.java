/*
 * Scans every course from VedioListRepository and returns true at the first one whose start-to-end
 * span contains the current time.
 */
package com.evdanix.r_zhibo.util;

import android.content.Context;

import com.evdanix.r_zhibo.db.VedioListRepository;
import com.evdanix.zhibo.bean.VideoList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 直播课程表里是否有正在直播的课：课程日期(rightDate，毫秒)当天的 startTime 到 endTime(HH:mm)之间。
 */
public class LiveStateHelper {

    public static boolean isLiveInProgress(Context context) {
        long now = System.currentTimeMillis();
        for (VideoList video : VedioListRepository.getInstance().findAll(context)) {
            long start = toMillis(video.getRightDate(), video.getStartTime());
            long end = toMillis(video.getRightDate(), video.getEndTime());
            if (start > 0 && end > 0 && start <= now && now <= end) {
                return true;
            }
        }
        return false;
    }

    private static long toMillis(String rightDate, String time) {
        try {
            // rightDate is cut down to its calendar day in the default time zone, then joined with
            // the time, so a day plus "19:30" gives 19:30 of that day.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Long.parseLong(rightDate));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day + " " + time).getTime();
        } catch (NumberFormatException | ParseException | NullPointerException e) {
            // 0 marks an unreadable value, and the caller skips any course with a 0 start or end;
            // a course whose end comes before its start never matches.
            return 0;
        }
    }
}
