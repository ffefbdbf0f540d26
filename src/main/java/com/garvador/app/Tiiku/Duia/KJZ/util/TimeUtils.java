/*
 * Tests whether two Dates fall on the same calendar day in the device's default time zone.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期比较
 */
public class TimeUtils {

    /** 两个时间是否在同一天（本机时区） */
    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both year and day-of-year must match; comparing day-of-year alone would treat the same
        // date in different years as equal. Null dates throw in setTime.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
