/*
 * Opens the forum's xUtils database, kjb.db, in the running application's context on each call of
 * getDB.
 */
package com.evdanix.kj.kjb.db;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.DbUtils;

/**
 * The older forum's local cache: one xUtils database in the running application.
 */
public class DB {
	public static final String DBName = "kjb.db";

	public static DbUtils getDB() {
		return DbUtils.create(Utils.getApp(), DBName);
	}
}
