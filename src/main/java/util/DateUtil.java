/*
 * Static helpers over millisecond timestamps, all in the device's default time zone. The day
 * helpers build on getDayStart, which zeroes the clock fields of a Calendar.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与日期计算，时间均为毫秒。
 */
public class DateUtil {

    private static final long DAY_MS = 24 * 3600 * 1000L;

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made per call, since that class is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** HH:mm */
    public static String formatTime(long time) {
        return format(time, "HH:mm");
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /** 某天(day所在日期)的 HH:mm 时刻；time 无法解析时为当天0点 */
    public static long combineDateTime(long day, String time) {
        long start = getDayStart(day);
        try {
            Date t = new SimpleDateFormat("HH:mm", Locale.CHINA).parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(t);
            // Adds the parsed hours and minutes to the day's start; for example, 09:30 gives start
            // plus 570 × 60000 ms.
            return start + (c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60000L;
        } catch (ParseException | NullPointerException e) {
            return start;
        }
    }

    /** 当天0点 */
    public static long getDayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 今天0点 */
    public static long currentDayTime() {
        return getDayStart(System.currentTimeMillis());
    }

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    /** 距今天的天数，之前为负 */
    public static int daysFromToday(long time) {
        // Division truncates toward zero. Both sides are midnights, so the result is usually whole
        // days, but a DST change shortens a day, for example -23 h becomes 0.
        return (int) ((getDayStart(time) - getDayStart(System.currentTimeMillis())) / DAY_MS);
    }
}
