/*
 * Static helpers that save, look up and delete Banner rows through the shared DB handle. Failures
 * are printed and swallowed, so a lookup that fails returns null instead of throwing.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.entity.Banner;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class BannerDao {

    public static void save(Banner banner){
        try {
            DB.getDB().save(banner);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static Banner getBannerById(int id){
        Banner banner = null;
        try {
            // Math.abs accepts the negated id that TopicDao gives banner-type topics, so -7 finds
            // banner 7.
            banner = DB.getDB().findFirst(Selector.from(Banner.class).where("id", "=", Math.abs(id)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return banner;
    }


    public static void delete(int id){
        try {
            // Math.abs is applied here too, so TopicDao can pass a topic's negative id straight
            // through.
            DB.getDB().deleteById(Banner.class,Math.abs(id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
