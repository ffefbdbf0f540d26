/*
 * Day counts compare the two dates' day starts from DateUtil rather than raw times, and the month
 * is read through the device's default Calendar.
 */
package com.evdanix.qbankbase.utils;

import java.util.Calendar;
import java.util.Date;

import util.DateUtil;

/**
 * Day counts for the exam countdowns.
 */
public class DateUtils {

    /** Whole calendar days from start to end (negative when end is earlier). */
    public static int daysBetween(Date start, Date end) {
        // The ms difference is divided by 86,400,000 and rounded rather than truncated, so 1.96
        // days counts as 2; an end before the start gives a negative count.
        return (int) Math.round((DateUtil.getDayStart(end.getTime()) - DateUtil.getDayStart(start.getTime())) / (24d * 60 * 60 * 1000));
    }

    public static int getDaysBetween(Date start, Date end) {
        return daysBetween(start, end);
    }

    /** The month (1-12) of a time in ms. */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        return calendar.get(Calendar.MONTH) + 1;
    }
}
