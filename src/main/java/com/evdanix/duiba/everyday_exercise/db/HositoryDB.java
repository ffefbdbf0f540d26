/*
 * Opens the named database at schema version 1 and creates the Calendar table the first time the
 * file is opened.
 */
package com.evdanix.duiba.everyday_exercise.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The exercise calendar: table Calendar(time yyyyMMdd, ifDoit, groupId), a row a day that the user
 * opened (ifDoit 2, from a reminder) or handed in (ifDoit 1).
 */
public class HositoryDB extends SQLiteOpenHelper {

	public HositoryDB(Context context, String name) {
		this(context, name, null);
	}

	public HositoryDB(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key, so nothing in the schema stops two rows for one day and group;
		// CalendarAdapter reads only the first.
		db.execSQL("create table if not exists Calendar(time text, ifDoit integer, groupId text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
