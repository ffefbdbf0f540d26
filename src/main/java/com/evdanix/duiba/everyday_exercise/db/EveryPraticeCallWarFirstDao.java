/*
 * Writes fetched papers into the shared database through DB, saving new ones and updating known
 * ones.
 */
package com.evdanix.duiba.everyday_exercise.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.example.duia.olqbank.bean.EveryPraticeCallWarFirst;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/** The cached list of papers of the exercise home. */
public class EveryPraticeCallWarFirstDao {
	public static void saveOrUpdataAll(Context context, List<EveryPraticeCallWarFirst> list) {
		// A null list is skipped; a database error is only printed, so the caller cannot tell the
		// cache was not written.
		if (list == null) {
			return;
		}
		try {
			DB.getDB(context).saveOrUpdateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
