/*
 * Reads and writes ChapterInfo rows through the xUtils DbUtils that DB.getDB returns, keyed by the
 * docId column together with pageTimeStamp. getPlayState wraps getChapterInfo and falls back to a
 * default. saveChapterInfo and updateChapterInfo print any exception instead of throwing it.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.evdanix.living_sdk.living.ChapterInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ChapterInfoUtils {

	public static int getPlayState(Context mContext,int pageGenseeId,int pageTimeStamp){
		// Stays 1 when no row matches or the query throws, so callers cannot tell a stored 1 from
		// a missing row.
		int playState = 1;
			try {
				ChapterInfo chapterInfo = ChapterInfoUtils.getChapterInfo(mContext, pageGenseeId, pageTimeStamp);
				if(chapterInfo != null){
					playState = chapterInfo.getPlayState();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		return playState;
	}

	public static ChapterInfo getChapterInfo(Context mContext,int pageGenseeId,int pageTimeStamp) throws DbException{
		DbUtils dbUtils = DB.getDB(mContext);
		// pageGenseeId is compared against the docId column, and findFirst returns null when
		// nothing matches.
		return dbUtils.findFirst(Selector.from(ChapterInfo.class).where("docId", "=", pageGenseeId).and("pageTimeStamp", "=", pageTimeStamp));
	}

	public static void saveChapterInfo(Context mContext,List<ChapterInfo> chapterInfos){
		try{
			DbUtils dbUtils = DB.getDB(mContext);
			dbUtils.saveAll(chapterInfos);
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	public static void updateChapterInfo(Context mContext,ChapterInfo chapterInfos,int pageGenseeId,int pageTimeStamp){
		try{
			DbUtils dbUtils = DB.getDB(mContext);
			// Only the playState column is written, on every row matching both keys; other fields
			// of chapterInfos are ignored.
			dbUtils.update(chapterInfos, WhereBuilder.b("docId", "=", pageGenseeId).and("pageTimeStamp", "=", pageTimeStamp), "playState");
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
}
