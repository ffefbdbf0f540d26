/*
 * Stores playback progress per vodId as HistoryRecord rows in the database from DB.getDB.
 * saveHistory replaces a record rather than updating it, using getHistoryRecord for the lookup,
 * and visonUpdate rewrites stored progress values in bulk. Every method passes DbException on to
 * the caller.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RecordHistoryUtils {

	public static void saveHistory(Context context,String vodId,int progress,int duration) throws DbException{
		// Delete then insert: only the first row matching vodId is removed, then a new row is
		// saved. Saving progress 30 and duration 100 for a vodId seen before leaves a row holding
		// 30 and 100.
		HistoryRecord hRecord = getHistoryRecord(context, vodId);
		if(hRecord != null){
			DB.getDB(context).delete(hRecord);
		}
		hRecord = new HistoryRecord();
		hRecord.setVodId(vodId);
		hRecord.setProgress(progress);
		hRecord.setDuration(duration);
		DB.getDB(context).save(hRecord);
	}
	
	public static HistoryRecord getHistoryRecord(Context context,String vodId) throws DbException{
		DbUtils dbUtils = DB.getDB(context);
		HistoryRecord record = dbUtils.findFirst(Selector.from(HistoryRecord.class).where("vodId", "=", vodId));
		return record == null ? null : record;
	}
	
	public static void deleteHistoryRecord(Context context,String vodId) throws DbException{
		DbUtils dbUtils = DB.getDB(context);
		HistoryRecord record = dbUtils.findFirst(Selector.from(HistoryRecord.class).where("vodId", "=", vodId));
		if(record != null){
			DB.getDB(context).delete(record);
		}
	}
	
	/**
	 * 版本更新功能，更新之前的版本的progress为duration的数据
	 * @param context
	 * @throws DbException 
	 */
	public static void visonUpdate(Context context) throws DbException{
		DbUtils dbUtils = DB.getDB(context);
		List<HistoryRecord> records = dbUtils.findAll(HistoryRecord.class);
		if(records != null){
			for(HistoryRecord record:records){
				// A record with progress 0 and duration 3600 ends with progress 3600; nonzero
				// progress is left as it is.
				if(record.getProgress() == 0){
					record.setProgress(record.getDuration());
				}
			}
			// Writes back every loaded record, changed or not.
			DB.getDB(context).updateAll(records);
		}
	}
}
