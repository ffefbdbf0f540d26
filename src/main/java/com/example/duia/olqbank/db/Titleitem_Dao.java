/*
 * Reads the key items of a multi-part title from the bundled database in id order. "No items" and
 * a failed query both come back as null, so callers test only for null and cannot tell the two
 * apart.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Title_item;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/** The key items of multi-part titles (ti_title_item). */
public class Titleitem_Dao {
    private final Context mContext;

    public Titleitem_Dao(Context context) {
        this.mContext = context;
    }

    /** The title's key items in order, or null when it has none. */
    public List<Title_item> getTitlitemBytId(int titleId) {
        try {
            List<Title_item> items = Read_TikuDB.getDB(mContext).findAll(Selector.from(Title_item.class).where("title_id", "=", titleId).orderBy("id"));
            return items == null || items.isEmpty() ? null : items;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
