/*
 * Stores, pages through and deletes MyCollect records through the handle from DB.getDB; each
 * DbException is printed and swallowed, so a failed read returns null.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.MyCollect;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * MyCollect Dao
 */
public class MyCollectDao {

    public static void saveAllMyCollect(Context ctx, List<MyCollect> myCollects) {
        try {
            DB.getDB(ctx).saveOrUpdateAll(myCollects);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll(Context ctx) {
        try {
            DB.getDB(ctx).deleteAll(MyCollect.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * pageNum starts at 1: pageSize 10 and pageNum 3 give offset 20, so records 21 to 30 in
     * sortNums order.
     */
    public static List<MyCollect> getMyCollectByPsAndPd(Context ctx, int pageSize, int pageNum) {
        List<MyCollect> myCollects = null;

        try {
            myCollects = DB.getDB(ctx).findAll(
                    Selector.from(MyCollect.class)
                            .limit(pageSize)
                            .offset((pageNum - 1) * pageSize)
                            .orderBy("sortNums")
            );
        } catch (DbException e) {
            e.printStackTrace();
        }

        return myCollects;
    }

    /**
     * The topic id is passed as the primary key, so only the record whose id equals topicId is
     * deleted.
     */
    public static void deleteMyCollectByTopicId(Context ctx, int topicId) {
        try {
            DB.getDB(ctx).deleteById(MyCollect.class, topicId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
