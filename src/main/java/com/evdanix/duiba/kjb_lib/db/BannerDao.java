/*
 * Saves, looks up and deletes Banner records through the handle from DB.getDB; each DbException is
 * printed and swallowed, so a failed lookup returns null and a failed save or delete is silent.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.Banner;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * Banner Dao
 */
public class BannerDao {

    public static void save(Context ctx, Banner banner) {
        try {
            DB.getDB(ctx).save(banner);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static Banner getBannerById(Context ctx, int id) {
        Banner banner = null;

        try {
            // Lookup and delete both use the absolute value of id, so -7 and 7 reach the same
            // banner.
            banner = DB.getDB(ctx)
                    .findFirst(Selector.from(Banner.class).where("id", "=", Math.abs(id)));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return banner;
    }

    public static void delete(Context ctx, int id) {
        try {
            DB.getDB(ctx).deleteById(Banner.class, Math.abs(id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
