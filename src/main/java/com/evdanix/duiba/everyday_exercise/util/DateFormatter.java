/*
 * Formats and parses exercise times against one shared time zone, and renders chosen options and
 * time used. The zone is read from the device at class load and again by init. Each call makes its
 * own SimpleDateFormat, so no formatter is shared between threads. Parse failures come back as 0
 * rather than as an exception.
 */
package com.evdanix.duiba.everyday_exercise.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates and times of the daily exercise, in the time zone the exercise days are counted in. */
public class DateFormatter {
	/**
	 * Shared by format and parse. A device zone change after init is not seen until init runs
	 * again.
	 */
	private static TimeZone zone = TimeZone.getDefault();

	/** Takes the device's time zone at the time the exercise home opens. */
	public static void init(Context context) {
		zone = TimeZone.getDefault();
	}

	public static String format(long time, String pattern) {
		// Locale.CHINA fixes the month and weekday words whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setTimeZone(zone);
		return format.format(new Date(time));
	}

	/** The time of the text in that pattern, 0 when it does not read. */
	public static long parse(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setTimeZone(zone);
		try {
			return format.parse(text).getTime();
		} catch (ParseException e) {
			// A 0 result is indistinguishable from the epoch itself, so callers treat 0 as "did
			// not read".
			return 0;
		}
	}

	/** The chosen options in order, so that the same choice always reads the same. */
	public static char[] sortChars(char[] chars) {
		// Sorts a copy, so the caller's array keeps its order; {'C','A'} gives {'A','C'}.
		char[] sorted = chars.clone();
		Arrays.sort(sorted);
		return sorted;
	}

	/** Seconds used as "m分s秒" (125 gives 2分5秒). */
	public static String formatUseTime(int seconds) {
		// Integer division and remainder give minutes and leftover seconds, with no hours; 3700
		// gives 61分40秒.
		return seconds / 60 + "分" + seconds % 60 + "秒";
	}
}
