/*
 * Keeps a KjbLibInitInfo record through the handle from DB.getDB: save calls deleteAll first, and
 * findFirst reads back the first stored record. Each DbException is printed and swallowed.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.KjbLibInitInfo;
import com.lidroid.xutils.exception.DbException;

/**
 * KJB_LIB_INIT_INFO Dao.
 */
public class KjbLibInitInfoDao {

    public static void save(Context ctx, KjbLibInitInfo kjbLibInitInfo) {
        KjbLibInitInfoDao.deleteAll(ctx);

        try {
            DB.getDB(ctx).save(kjbLibInitInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll(Context ctx) {
        try {
            DB.getDB(ctx).deleteAll(KjbLibInitInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when nothing is stored and when the query throws.
     */
    public static KjbLibInitInfo findFirst(Context ctx) {
        KjbLibInitInfo kjbLibInitInfo = null;

        try {
            kjbLibInitInfo = DB.getDB(ctx).findFirst(KjbLibInitInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return kjbLibInitInfo;
    }

    /**
     * Returns the same object on success and null when the update throws, so a null result signals
     * failure to the caller.
     */
    public static KjbLibInitInfo update(Context ctx, KjbLibInitInfo kjbLibInitInfo, String... propertyNames) {
        try {
            DB.getDB(ctx).update(kjbLibInitInfo, propertyNames);
        } catch (DbException e) {
            e.printStackTrace();
            kjbLibInitInfo = null;
        }

        return kjbLibInitInfo;
    }
}
