/*
 * Builds a 42-cell grid once, in the constructor. It works out the target year and month, then
 * fills the tail of the previous month, the month itself and the head of the next month. For each
 * real day it looks up the state in the Calendar table, and it records in the static logBean.log
 * which month each cell belongs to; getView reads that array for the text color. Because the array
 * is static, building another adapter rewrites what this one colors.
 */
package com.evdanix.duiba.everyday_exercise.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.duiba.everyday_exercise.entity.SpecialCalendar;
import com.evdanix.duiba.everyday_exercise.entity.logBean;
import com.evdanix.duiba.kjb_lib.util.AppConfig;

/**
 * A month of the exercise calendar, monthOffset months from today's: six weeks of days, those of
 * the next and last month greyed, the days handed in (Calendar ifDoit 1) green and today red.
 * Each cell's text is "day.", as the screen reads it back.
 */
public class CalendarAdapter extends BaseAdapter {
	private final Context context;
	private final String[] days = new String[42];
	private final int[] done = new int[42];
	private final int year;
	private final int month;
	private int todayIndex = -1;

	public CalendarAdapter(SQLiteDatabase database, Context context, Resources resources, int monthOffset,
			int yearOffset, int currentYear, int currentMonth, int currentDay, int unused) {
		this.context = context;
		// Counting months from year 0 lets any offset wrap: currentMonth 1 with monthOffset -1
		// gives Y*12 - 1, so year Y-1, month 12.
		int months = currentYear * 12 + currentMonth - 1 + monthOffset + yearOffset * 12;
		year = months / 12;
		month = months % 12 + 1;
		SpecialCalendar calendar = new SpecialCalendar();
		int first = calendar.getWeekdayOfMonth(year, month);
		int length = calendar.getDaysOfMonth(calendar.isLeapYear(year), month);
		int previousMonth = month == 1 ? 12 : month - 1;
		// The month before January is December of the year before, so the leap check uses that
		// year.
		int previousLength = calendar.getDaysOfMonth(calendar.isLeapYear(month == 1 ? year - 1 : year), previousMonth);
		for (int i = 0; i < 42; i++) {
			int day;
			if (i < first) {
				// With the 1st on a Wednesday (first 3) after a 30-day month, cells 0 to 2 read
				// 28, 29 and 30.
				day = previousLength - first + 1 + i;
				logBean.log[i] = month == 1 ? 1 : 2;
			} else if (i < first + length) {
				day = i - first + 1;
				logBean.log[i] = 5;
				if (year == currentYear && month == currentMonth && day == currentDay) {
					todayIndex = i;
				}
				// Only days of the shown month are looked up, keyed yyyyMMdd; the other cells stay
				// 0.
				done[i] = isDone(database, String.format("%04d%02d%02d", year, month, day)) ? 1 : 0;
			} else {
				// Trailing cells restart at 1 for the next month.
				day = i - first - length + 1;
				logBean.log[i] = month == 12 ? 3 : 4;
			}
			days[i] = day + ".";
		}
	}

	private boolean isDone(SQLiteDatabase database, String time) {
		if (database == null) {
			return false;
		}
		Cursor cursor = database.rawQuery("select ifDoit from Calendar where time=? and groupId=?",
				new String[]{time, String.valueOf(AppConfig.getGroupId(context))});
		try {
			// Only the first matching row counts, and only ifDoit 1; a row with 2, or no row, is
			// not done.
			return cursor.moveToNext() && cursor.getInt(0) == 1;
		} finally {
			cursor.close();
		}
	}

	public String getItemText(int position) {
		return days[position];
	}

	public String getYear() {
		return String.valueOf(year);
	}

	public String getMonth() {
		return String.valueOf(month);
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90));
		text.setGravity(Gravity.CENTER);
		// Drops the trailing "." kept in days.
		text.setText(days[position].substring(0, days[position].length() - 1));
		text.setTextColor(logBean.log[position] == 5 ? Color.BLACK : Color.LTGRAY);
		// Today's red wins over the green of a day handed in.
		text.setBackgroundColor(position == todayIndex ? 0xFFFF6666 : done[position] == 1 ? 0xFF66CC66 : Color.WHITE);
		return text;
	}
}
