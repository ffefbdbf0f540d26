/*
 * Looks up which exam points a title links to in the bundled database, ordered by sort_number, so
 * the first link is the title's first-listed point. UserTitleCollect_Dao builds a collected
 * title's exam-point levels from that first entry.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.TitleExampoint;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/** Which exam points a title belongs to (ti_title_exampoint). */
public class TitleExampointDao {
    private final Context mContext;

    public TitleExampointDao(Context context) {
        this.mContext = context;
    }

    public List<TitleExampoint> getThirdlyTestingByTitleId(int titleId) {
        try {
            // Returns null on a failed query, so callers must check for null.
            return Read_TikuDB.getDB(mContext).findAll(Selector.from(TitleExampoint.class).where("titile_id", "=", titleId).orderBy("sort_number"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
