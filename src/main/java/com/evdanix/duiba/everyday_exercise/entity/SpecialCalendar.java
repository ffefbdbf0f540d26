/*
 * Gregorian helpers the calendar grid uses to size a month and place its first day; any month
 * other than 2, 4, 6, 9 or 11 counts as 31 days.
 */
package com.evdanix.duiba.everyday_exercise.entity;

import java.util.Calendar;

/** Month arithmetic for the calendar: how long a month is and on which weekday it starts (0 Sunday). */
public class SpecialCalendar {
	public boolean isLeapYear(int year) {
		// A year divisible by 100 is a leap year only if it is also divisible by 400.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public int getDaysOfMonth(boolean leapYear, int month) {
		switch (month) {
			case 2:
				return leapYear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	public int getWeekdayOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0 and DAY_OF_WEEK from 1 (Sunday), hence the two shifts.
		calendar.set(year, month - 1, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
