/*
 * A lazily created singleton over the local database ai_class.db. The constructor opens a writable
 * database, which creates the CourseBean table on first use, and keeps one DaoSession. Every
 * caller shares that session through getInstance().getDaoSession().
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * AI班级本地库（ai_class.db）：建表并给出会话。
 */
public class DBHelper {

    private static DBHelper instance;

    private final DaoSession daoSession;

    private DBHelper(Context context) {
        // Schema version 1. onCreate builds only the CourseBean table, with ifNotExists false
        // because it runs on a freshly created file.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "ai_class.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                CourseBeanDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens or creates the file inside the constructor, so the first
        // getInstance call does disk I/O on the calling thread.
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    /**
     * synchronized so that concurrent first calls still create only one instance. It uses the
     * application context, so no Activity is retained.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper(AppContextHelper.getContext());
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
