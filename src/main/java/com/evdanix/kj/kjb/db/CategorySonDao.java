/*
 * Loads every CategorySon row whose groupId matches. The result is null when the query throws,
 * because the exception is only printed.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.entity.CategorySon;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CategorySonDao {


    public static List<CategorySon> selectCategorySonByGroupId(int groupId){
        List<CategorySon> result = null;
        try {
            result =  DB.getDB().findAll(Selector.from(CategorySon.class).where("groupId", "=", groupId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }


}
