/*
 * Stores and reloads cached KjbTopic lists keyed by localType, localCategoryId and groupId. Topics
 * of type 1 carry a Banner that is not one of the topic's columns. On save, the banner goes to its
 * own table and the topic's id becomes the negated banner id. On load, the banner is fetched again
 * by that id, which BannerDao folds back with Math.abs. Deleting a cached list removes the linked
 * banners before the topics themselves.
 */
package com.evdanix.kj.kjb.db;

import com.evdanix.kj.kjb.entity.Banner;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class TopicDao {


    public static void saveOrUpAll(List<KjbTopic> kjbTopicList) {
        try {
            for(KjbTopic k: kjbTopicList){
               // Only banner entries are rewritten. Every other topic keeps the id it arrived
               // with.
               if(k.getTopicType() == 1){
                   Banner banner = k.getBanner();
                   // The id must be set before saveOrUpdateAll so the row is keyed by it: banner
                   // 12 is stored as topic -12. A type-1 topic without a banner would throw here.
                   k.setId(-banner.getId());
                   BannerDao.save(banner);
               }
            }
            // This runs even if a banner save failed, because BannerDao.save swallows its own
            // errors.
            DB.getDB().saveOrUpdateAll(kjbTopicList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mind the names: groupId filters localCategoryId and sort filters groupId. orderBy("sortNum",
     * false) returns ascending sortNum.
     */
    public static List<KjbTopic> getLocalListByCategory(int type,int groupId,int sort) {
        List<KjbTopic> list = null;
        try {
            list = DB.getDB().findAll(
                    Selector.from(KjbTopic.class).where("localType", "=", type)
                            .and("localCategoryId", "=", groupId)
                            .and("groupId", "=", sort).orderBy("sortNum", false));
            // A null list returns at once and skips banner reattachment.
            if(list==null){
                return list;
            }
            for(KjbTopic k : list){
                if(k.getTopicType()==1){
                    // Passing the negative id works because getBannerById applies Math.abs. A
                    // missing banner leaves the field null.
                    k.setBanner(BannerDao.getBannerById(k.getId()));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Same as the loader above without the localType filter, so entries of every localType under
     * this category and group come back together.
     */
    public static List<KjbTopic> getLocalListByCateIdAndGid(int categoryId,int sort) {
        List<KjbTopic> list = null;
        try {
            list = DB.getDB().findAll(
                    Selector.from(KjbTopic.class)
                            .where("localCategoryId", "=", categoryId)
                            .and("groupId", "=", sort).orderBy("sortNum", false));
            if(list==null){
                return list;
            }
            for(KjbTopic k : list){
                if(k.getTopicType()==1){
                    k.setBanner(BannerDao.getBannerById(k.getId()));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void delete(KjbTopic kjbTopic){
        try {
            DB.getDB().delete(kjbTopic);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public static void deleteList(List<KjbTopic> list){
        try {
            DB.getDB().deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the filtered load so exactly the cached rows and their banner ids are found. Nothing
     * is deleted when the list is null or empty.
     */
    public static void deleteLocalListByCategory(int type,int groupId,int sort){
        List<KjbTopic> list = getLocalListByCategory(type,groupId,sort);
        if(list!=null && list.size()>0){
            for (KjbTopic topic : list) {
                if(topic.getTopicType()==1){
                    // Banners go first, while their ids are still known from the loaded topics.
                    BannerDao.delete(topic.getId());
                }
            }
            deleteList(list);
        }
    }

    public static void save(KjbTopic kjbTopic){
        try {
            DB.getDB().save(kjbTopic);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
