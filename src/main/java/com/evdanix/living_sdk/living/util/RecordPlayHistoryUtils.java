/*
 * Keeps per-user play history for recorded videos as RecordPlayHistory rows. Static saveData
 * inserts or updates by the vodId and userId pair, using getData for the lookup, and delData
 * removes rows by vodId alone. The instance method getRecordList needs the Context given to the
 * constructor and lists the rows for one skuId and user. Database errors surface as DbException.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.evdanix.living_sdk.living.cache.RecordPlayHistory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class RecordPlayHistoryUtils {
	private Context mContext;

	/**
	 * Looks up by vodId and userId only, and updates rows matched by the same vodId and userId,
	 * so a record found under another skuId or classId is updated too. On update only
	 * duration (from progress) and playTime change; title, fileSize stay as first saved.
	 */
	public static void saveData(Context context,int skuId,String vodId,int progress,String title,int fileSize,int classId,long playTime,int userId) throws DbException{
		RecordPlayHistory playHistory = getData(context, vodId,userId);
		if(playHistory != null){
			playHistory.setDuration(progress);
			playHistory.setVodId(vodId);
			playHistory.setPlayTime(playTime);
			// Uses update rather than save, so no second row is created for this vodId and user.
			DB.getDB(context).update(playHistory, WhereBuilder.b("vodId", "=", vodId).and("userId", "=", userId));
		}else{
			playHistory = new RecordPlayHistory();
			playHistory.setVodId(vodId);
			playHistory.setClassId(classId);
			playHistory.setDuration(progress);
			playHistory.setFileSize(fileSize);
			playHistory.setPlayTime(playTime);
			playHistory.setSkuId(skuId);
			playHistory.setTitle(title);
			playHistory.setUserId(userId);
			DB.getDB(context).save(playHistory);
		}
	}
	public static RecordPlayHistory getData(Context context,String vodId,int userId) throws DbException{
		DbUtils dbUtils = DB.getDB(context);
		// findFirst yields null when no row matches, which sends saveData down the insert branch.
		RecordPlayHistory record = dbUtils.findFirst(Selector.from(RecordPlayHistory.class).where("vodId", "=", vodId).and("userId", "=", userId));
		return record == null ? null : record;
	}
	public static void delData(Context context,String vodId) throws DbException{
		DbUtils dbUtils = DB.getDB(context);
		// Deletes rows for this vodId for every user and skuId, not only for one user.
		dbUtils.delete(RecordPlayHistory.class,WhereBuilder.b("vodId", "=", vodId));
		
	}
	
	public RecordPlayHistoryUtils(Context context) {
		// getRecordList uses only this Context; the static methods take their own.
		mContext = context;
	}
	public List<RecordPlayHistory> getRecordList(int skuId,int userId) throws DbException{
		List<RecordPlayHistory> playHistories = new ArrayList<RecordPlayHistory>();
		DbUtils dbUtils = DB.getDB(mContext);
		// Keeps rows matching both skuId and userId, sorted by ascending playTime.
		playHistories = dbUtils.findAll(Selector.from(RecordPlayHistory.class).where("skuId", "=", skuId).and("userId", "=", userId).orderBy("playTime"));
		return playHistories;
		
	}
	
}
