/*
 * Stores, pages through and deletes MyTopic records through the handle from DB.getDB, and can
 * rewrite one column of a stored record; each DbException is printed and swallowed.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MyTopicDao {

    public static void saveAllMyTopicOrCollect(Context ctx, List<MyTopic> myTopics) {
        try {
            DB.getDB(ctx).saveOrUpdateAll(myTopics);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paging works as in MyCollectDao: pageSize 20 and pageNum 2 skip 20 records in sortNums
     * order. When UserDao.selectUser returns null it returns null without querying, the same
     * result as a failed query.
     */
    public static List<MyTopic> getMyTopicByPsAndPd(Context ctx, int pageSize, int pageNum) {
        List<MyTopic> myTopics = null;

        try {
            //未登录不进行查询
            if (UserDao.selectUser(ctx) != null) {
                myTopics = DB.getDB(ctx).findAll(
                        Selector.from(MyTopic.class)
                                .limit(pageSize)
                                .offset((pageNum - 1) * pageSize)
                                .orderBy("sortNums")
                );
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return myTopics;
    }

    public static void deleteAllMyTopic(Context ctx) {
        try {
            DB.getDB(ctx).deleteAll(MyTopic.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the replyType column of the stored record matching myTopic's id; other fields on
     * the object are not written.
     */
    public static void updateMyTopicReplyType(Context ctx, MyTopic myTopic) {
        try {
            DB.getDB(ctx).update(myTopic, "replyType");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
