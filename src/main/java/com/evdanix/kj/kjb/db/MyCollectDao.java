/*
 * Caches the user's collected items locally. A whole list is saved or updated by id, the table can
 * be cleared, and rows are read back a page at a time, ordered by sortNums.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.entity.MyCollect;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MyCollectDao {

    public static void saveAllMyCollect(List<MyCollect> collectList){

        try {
            DB.getDB().saveOrUpdateAll(collectList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll(){
        try {
            DB.getDB().deleteAll(MyCollect.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<MyCollect> getMyCollectByPsAndPd(int ps, int pd) {
        List<MyCollect> result = null;
        try {
            // pd is a page number starting at 1: ps=10 and pd=3 give offset (3-1)*10=20, which
            // returns rows 21 to 30 in ascending sortNums order.
            result = DB.getDB().findAll(Selector.from(MyCollect.class).limit(ps).offset((pd-1)*ps).orderBy("sortNums"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

}
