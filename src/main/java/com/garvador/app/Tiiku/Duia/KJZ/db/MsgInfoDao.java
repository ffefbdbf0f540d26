/*
 * Keeps notices in a SQLite table keyed by msgId. add inserts or replaces a row, update and
 * updatebySkuId change chosen columns, and findAllBySkuId reads one project's uncleared notices
 * plus the all-project ones, newest first. Every method takes a Context only so that the first
 * call can create the helper.
 */
package com.garvador.app.Tiiku.Duia.KJZ.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvador.app.Tiiku.Duia.KJZ.bean.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要通知的本地表：收到或看过的通知存在这里，列表按发布时间倒序显示某个sku（和全部sku）未清空的通知
 */
public class MsgInfoDao {

    private static final String TABLE = "msg_info";
    /**
     * Created eagerly; all callers share this one instance and its database helper.
     */
    private static final MsgInfoDao INSTANCE = new MsgInfoDao();

    /**
     * Null until the first db call creates it.
     */
    private Helper helper;

    public static MsgInfoDao getInstance() {
        return INSTANCE;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Database version 1. Changing the schema needs a higher version and an onUpgrade
            // body, which is empty now.
            super(context, "kjz_msg.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // hasRead and hasClean default to 0, so rows inserted without them count as unread and
            // uncleared.
            db.execSQL("CREATE TABLE " + TABLE + " (msgId INTEGER PRIMARY KEY, title TEXT, content TEXT, skuId INTEGER,"
                    + " publishTime INTEGER, msgImgUrl TEXT, url TEXT, msgType TEXT, hasRead INTEGER DEFAULT 0,"
                    + " hasClean INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. It uses the application
     * context, so the helper does not hold an Activity, and only the first caller's context is
     * used.
     */
    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        // SQLiteOpenHelper keeps the opened database, so calling this for every operation reopens
        // nothing.
        return helper.getWritableDatabase();
    }

    public void add(MsgInfo info, Context context) {
        ContentValues values = new ContentValues();
        values.put("msgId", info.getMsgId());
        values.put("title", info.getTitle());
        values.put("content", info.getContent());
        values.put("skuId", info.getSkuId());
        values.put("publishTime", info.getPublishTime());
        values.put("msgImgUrl", info.getMsgImgUrl());
        values.put("url", info.getUrl());
        values.put("msgType", info.getMsgType());
        // The booleans are stored as 1 or 0 in the INTEGER columns.
        values.put("hasRead", info.isHasRead());
        values.put("hasClean", info.isHasClean());
        // CONFLICT_REPLACE deletes any row with the same msgId and inserts this one. Re-adding a
        // notice therefore overwrites hasRead and hasClean with the values on the passed object.
        db(context).insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isExist(int msgId, Context context) {
        Cursor cursor = db(context).query(TABLE, new String[]{"msgId"}, "msgId = ?", new String[]{String.valueOf(msgId)},
                null, null, null);
        try {
            // True exactly when a row with this msgId exists.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void update(int msgId, ContentValues values, Context context) {
        // Changes only the columns present in values. An unknown msgId changes nothing and raises
        // no error.
        db(context).update(TABLE, values, "msgId = ?", new String[]{String.valueOf(msgId)});
    }

    public void updatebySkuId(int skuId, ContentValues values, Context context) {
        // Updates every row of that sku. Rows with skuId 0 change only when 0 itself is passed.
        db(context).update(TABLE, values, "skuId = ?", new String[]{String.valueOf(skuId)});
    }

    public void cleanBySkuId(int skuId, ContentValues values, Context context) {
        // The same update by sku. The caller must put the cleared flag (hasClean = 1) into values,
        // or nothing gets cleared.
        updatebySkuId(skuId, values, context);
    }

    /** 这个sku与全部sku（0）未清空的通知，新的在前 */
    public List<MsgInfo> findAllBySkuId(String skuId, Context context) {
        List<MsgInfo> list = new ArrayList<>();
        // For skuId "3" this returns rows whose skuId is 3 or 0 and whose hasClean is 0, newest
        // publishTime first. An empty table gives an empty list.
        Cursor c = db(context).query(TABLE, null, "(skuId = ? OR skuId = 0) AND hasClean = 0", new String[]{skuId},
                null, null, "publishTime DESC");
        try {
            while (c.moveToNext()) {
                MsgInfo info = new MsgInfo();
                info.setMsgId(c.getInt(c.getColumnIndexOrThrow("msgId")));
                info.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                info.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                info.setSkuId(c.getInt(c.getColumnIndexOrThrow("skuId")));
                info.setPublishTime(c.getLong(c.getColumnIndexOrThrow("publishTime")));
                info.setMsgImgUrl(c.getString(c.getColumnIndexOrThrow("msgImgUrl")));
                info.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                info.setMsgType(c.getString(c.getColumnIndexOrThrow("msgType")));
                // Any nonzero value reads as true. hasClean is not copied, because the query
                // already excludes cleared rows.
                info.setHasRead(c.getInt(c.getColumnIndexOrThrow("hasRead")) != 0);
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
