/*
 * Stores and reads MessageCache rows in the USer_DB database. Reads hide rows whose isdelete is 1.
 * delMessageCache sets that flag, while delMessageCacheById removes rows outright. Each write
 * method reports success as a boolean, and every method swallows DbException, so a false result or
 * an empty list can also mean the query failed.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.MessageCache;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class MessageCacheDao {

    private Context mContext;

    public MessageCacheDao(Context context){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext=context;
    }

    public List<MessageCache> getMessageCache(int sku){
        List<MessageCache> list=null;
        try {
            // Keeps rows not marked deleted whose sku matches or is 0, so sku-0 messages appear
            // for every sku. Ordering publishtime descending puts the newest first.
            list=  USer_DB.getDB(mContext).findAll(Selector.from(MessageCache.class)
                      .where("isdelete","=",0).and(WhereBuilder.b("sku", "=",sku).or("sku", "=", 0))
                      .orderBy("publishtime",true));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return list==null?new ArrayList<MessageCache>():list;
    }

    public boolean delMessageCache(List<MessageCache> list){
        boolean flag=false;
        try {
            for (MessageCache msg:list){

                // This is a soft delete that changes the objects in the caller's list before
                // saving, so they stay flagged even when the save fails.
                msg.setIsdelete(1);

            }
           USer_DB.getDB(mContext).saveOrUpdateAll(list);
            flag=true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return flag;
    }


    public boolean delMessageCacheById(List<Integer> ids){

        boolean flag=false;
        try {
            // Unlike delMessageCache, this removes the rows themselves, for every id in ids.
            USer_DB.getDB(mContext).delete(MessageCache.class, WhereBuilder.b("id", "in", ids));
            flag=true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;

    }


    public boolean saveMessageCache(MessageCache msg){
        boolean flag=false;
        try {
            USer_DB.getDB(mContext).saveOrUpdate(msg);
            flag=true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }


    public boolean isExistMessageCache(int id){
        boolean flag=false;
        try {
            List<MessageCache> messages= USer_DB.getDB(mContext).findAll(Selector.from(MessageCache.class)
                    .where("id","=",id));
            if(messages!=null&&messages.size()>0){
                flag=true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
