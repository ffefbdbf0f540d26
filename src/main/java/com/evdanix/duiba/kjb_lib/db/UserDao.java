/*
 * Reads and writes the locally stored User rows. Each call opens the database through DB.getDB and
 * prints and swallows any DbException, returning null where a user was asked for.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class UserDao {

	public UserDao() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static User selectUser(Context mContext) {
		User user = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// If the database is null, user stays null; otherwise the first row is returned, or
			// null when the table is empty.
			if (dbUtils != null) {
				user = dbUtils.findFirst(Selector.from(User.class));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}

	public static void saveOrUpUser(Context mContext, User user) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			dbUtils.saveOrUpdate(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAllUser(Context mContext) {
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			dbUtils.deleteAll(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static User selectById(Context mContext, int id) {
		User user = null;
		try {
			DbUtils dbUtils = DB.getDB(mContext);
			// Looks up by primary key and returns null when there is no such row or the query
			// fails.
			user = dbUtils.findById(User.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}

}
