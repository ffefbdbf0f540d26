/*
 * Fetches one ParentTitle row by id from Read_TikuDB, giving null when no row matches or the query
 * throws a DbException.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.ParentTitle;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class Parent_TitleDao {
    private Context mContext;

    public Parent_TitleDao(Context context){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext=context;
    }

    public ParentTitle getTitl_parentBytId(int id){
        ParentTitle parentTitle=null;
        try {
            // findFirst takes the first match, so only one row comes back even if several share
            // the id.
            parentTitle= (ParentTitle)Read_TikuDB.getDB(mContext).findFirst(Selector.from(ParentTitle.class).where("id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return parentTitle;
    }
}
