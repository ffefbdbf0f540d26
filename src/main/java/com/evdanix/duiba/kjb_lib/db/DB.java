/*
 * Opens the forum library's cache database by its fixed file name; each call goes through DbUtils
 * with the application context, so no screen's context is held.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The forum library's local cache: one xUtils database shared by the DAOs of this package.
 */
public class DB {
	public static final String DBName = "kjb_lib.db";
	public static final String TopicTableName = "com_evdanix_duiba_kjb_lib_entity_Topic";

	public static DbUtils getDB(Context ctx) {
		return DbUtils.create(ctx.getApplicationContext(), DBName);
	}
}
