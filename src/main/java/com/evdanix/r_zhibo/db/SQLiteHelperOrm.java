/*
 * Opens the app's ORMLite-backed SQLite database "zhibo.db" at schema version 2. The VideoList
 * table is created on first open, and the upgrade from version 1 is handled. getInstance hands out
 * one shared helper, and getDao caches each Dao so later callers reuse it.
 */
package com.evdanix.r_zhibo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.zhibo.bean.VideoList;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

	private Context context;
	private Map<String, Dao> daoCache;

	public SQLiteHelperOrm(Context context) {
		// Version 2 is what triggers onUpgrade on devices that still hold a version-1 file.
		super(context, "zhibo.db", null, 2);
		// Boolean.FALSE unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		daoCache = new HashMap<String, Dao>();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, VideoList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,ConnectionSource connectionSource, int oldVersion, int newVersion) {

		// Only an upgrade from version 1 runs schema statements; any other version pair leaves the
		// file as it is.
		if (oldVersion == 1 && newVersion > 1) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, VideoList.class);
				database.execSQL("drop table if exists VideoList");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		
		}
	}

	private static SQLiteHelperOrm instance;

	public static synchronized SQLiteHelperOrm getInstance(Context context) {
		// The helper stores the application context, not the caller's context.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (SQLiteHelperOrm.class) {
				if (instance == null) {
					instance = new SQLiteHelperOrm(context);
				}
			}
		}
		return instance;
	}

	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		// The cache is keyed by simple class name, so the first Dao built for a name is returned
		// for every later request with that name.
		String className = clazz.getSimpleName();

		if (daoCache.containsKey(className)) {
			dao = daoCache.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();

		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
		}
	}

	public void checkCachedDao(Class clazz) {
		String className = clazz.getSimpleName();
		Dao dao = daoCache.get(className);
	}
}
