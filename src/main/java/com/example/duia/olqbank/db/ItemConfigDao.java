/*
 * Reads ItemConfig rows from the Read_TikuDB database; the rows link to each other through
 * parent_id. Each lookup builds one Selector query and returns null instead of throwing when the
 * query fails. The only state the methods share is the context given to the constructor.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.ItemConfig;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.List;

public class ItemConfigDao {
    private Context mContext;

    public ItemConfigDao(Context context){
        // Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a reference to
        // AntilazyLoad in the class.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext=context;
    }
    public List<ItemConfig> getItemConfigsByPid(int id){
        List<ItemConfig> list=null;
        try {
            // Returns the children of the given parent, ordered by is_leaf with the descending
            // flag set, so rows with the higher is_leaf value come first.
            list= Read_TikuDB.getDB(mContext).findAll(Selector.from(ItemConfig.class).where("parent_id","=",id).orderBy("is_leaf",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ItemConfig getItemConfigBySkuId(){
        ItemConfig list=null;
        try {
            // Takes no argument and finds the first row with parent_id 0 and sku_id 1.
            list= (ItemConfig) Read_TikuDB.getDB(mContext).findFirst(Selector.from(ItemConfig.class).where("parent_id", "=", 0).and("sku_id", "=", 1));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    public List<ItemConfig> getItemConfigsByPidPid(ItemConfig item){
        List<ItemConfig> list=null;
        try {
            // Returns the item's siblings: every row sharing its parent_id, including the item
            // itself.
            list= Read_TikuDB.getDB(mContext).findAll(Selector.from(ItemConfig.class).where("parent_id","=",item.getParent_id()).orderBy("is_leaf",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ItemConfig getItemConfigById(int id){
        ItemConfig list=null;
        try {
            list= (ItemConfig) Read_TikuDB.getDB(mContext).findFirst(Selector.from(ItemConfig.class).where("id","=",id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
