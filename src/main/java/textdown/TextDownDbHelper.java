/*
 * A process-wide singleton, created on the first getInstance from the application context. It
 * opens textdown.db and wraps it in one greenDAO DaoSession shared by all callers.
 */
package textdown;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 讲义下载库（textdown.db）：建表并给出会话。
 */
public class TextDownDbHelper {

    private static TextDownDbHelper instance;

    private final DaoSession daoSession;

    private TextDownDbHelper(Context context) {
        // Schema version 1. The upgrade hook does nothing, so raising the version leaves the old
        // tables as they are.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "textdown.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // false makes createTable issue CREATE TABLE without IF NOT EXISTS. This runs only
                // when the database file is first created.
                TextDownBeanDao.createTable(new StandardDatabase(db), false);
                TextDownTaskInfoDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database is opened in the constructor, so the first getInstance call does disk work
        // on the calling thread.
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized TextDownDbHelper getInstance() {
        if (instance == null) {
            instance = new TextDownDbHelper(AppContextHelper.getContext());
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
