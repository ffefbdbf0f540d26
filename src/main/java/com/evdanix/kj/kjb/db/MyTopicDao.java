/*
 * Keeps a local copy of the current user's own topics. Lists are saved or updated by id, read back
 * a page at a time in ascending sortNums order, or cleared all at once.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MyTopicDao {

    public static void saveAllMyTopicOrCollect(List<MyTopic> list){
        try {
            DB.getDB().saveOrUpdateAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<MyTopic> getMyTopicByPsAndPd(int ps, int pd) {
        List<MyTopic> result = null;
        try {
            // With no logged-in user (id 0) no query runs, and null comes back, the same value a
            // database error gives.
            if(UserSession.getUserId()!=0){
                // Same paging as the collect cache: ps=20 and pd=2 skip 20 rows and return the
                // next 20.
                result = DB.getDB().findAll(Selector.from(MyTopic.class).limit(ps).offset((pd-1)*ps).orderBy("sortNums"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void deleteAllMyTopic(){
        try {
            DB.getDB().deleteAll(MyTopic.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }
}
