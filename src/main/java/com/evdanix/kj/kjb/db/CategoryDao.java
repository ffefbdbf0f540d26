/*
 * Looks up KjbCategory rows by group: either the id of the one category matched by group and
 * category name, or every category in a group. Database errors are printed and replaced by default
 * results.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.entity.KjbCategory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CategoryDao {


    public static int getCategoryIdByGidAndCate(int groupId,String cate) {
        // A result of 0 means either that no row matched or that the query threw, and callers
        // cannot tell which.
        int cateId = 0;
        try {
            KjbCategory kjbCategory = DB.getDB().findFirst(Selector.from(KjbCategory.class).where("groupId", "=", groupId).and("category", "=", cate));
            if(kjbCategory!= null){
                cateId =  kjbCategory.getId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return cateId;
    }

    public static List<KjbCategory> getCategoryIdByGid(int groupId) {
        // Stays null when findAll throws.
        List<KjbCategory> list = null;
        try {
             list = DB.getDB().findAll(Selector.from(KjbCategory.class).where("groupId","=",groupId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
