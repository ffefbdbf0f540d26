/*
 * A static array shared across the app: CalendarAdapter's constructor writes all 42 cells (six
 * weeks) and its getView reads them back.
 */
package com.evdanix.duiba.everyday_exercise.entity;

/**
 * Which month each cell of the calendar shown belongs to: 1 December of the year before, 2 the
 * month before, 3 January of the year after, 4 the month after, 5 the month shown.
 */
public class logBean {
	public static int[] log = new int[42];
}
