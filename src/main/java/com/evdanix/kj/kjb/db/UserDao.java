/*
 * Reads, saves and clears the locally stored User through the shared DB handle. Every method
 * prints and swallows database errors.
 */
package com.evdanix.kj.kjb.db;

import android.content.Context;

import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * @描述： 用户类数据库操作
 */
public class UserDao {

    public static User selectUser(){
        try {
            DbUtils db = DB.getDB();
            // Only this method guards against a missing DB handle. It returns null in that case,
            // as it does for an empty table or a failed query.
            if(db != null){
                // findFirst without a where clause returns whichever User row comes first.
                return db.findFirst(Selector.from(User.class));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveOrUpUser(User  u){
        try {
            DB.getDB().saveOrUpdate(u);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public static void deleteAllUser(){
        try {
            DB.getDB().deleteAll(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from the no-argument overload only in that it first initialises UserSession from the
     * context when the session holds no user. The table is cleared either way.
     */
    public static void deleteAllUser(Context context){
       if(UserSession.getUser() == null)
        UserSession.init(context);
        try {
            DB.getDB().deleteAll(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
