/*
 * Reads titles from the bundled database in id order. getTitleListByExampointId gathers a point
 * and its direct children, finds the titles linked to any of them through ti_title_exampoint, and
 * passes those ids to getTitleListByTitleId. That method returns an empty list when there are no
 * ids and null only when a query fails.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.TitleExampoint;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The titles of the bundled question database (ti_title), by paper, exam point or id. */
public class Title_Dao {
    private final Context mContext;

    public Title_Dao(Context context) {
        this.mContext = context;
    }

    public List<Title> getTitleListByPaperId(int paperId) {
        try {
            return Read_TikuDB.getDB(mContext).findAll(Selector.from(Title.class).where("paper_id", "=", paperId).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The titles linked (ti_title_exampoint) to a second-level exam point or to one of its third-level points. */
    public List<Title> getTitleListByExampointId(int exampointId) {
        try {
            List<Integer> points = new ArrayList<Integer>();
            points.add(exampointId);
            // Only one level of children is taken. For point 20 with child 30 and grandchild 40,
            // titles linked only to 40 are not found.
            List<Exampoint> children = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("parent_id", "=", exampointId));
            if (children != null) {
                for (Exampoint child : children) {
                    points.add(child.getId());
                }
            }
            // A title linked to several of these points appears in ids more than once, but the
            // "in" query still returns it once.
            List<TitleExampoint> links = Read_TikuDB.getDB(mContext).findAll(Selector.from(TitleExampoint.class).where("ep_id", "in", points));
            List<Integer> ids = new ArrayList<Integer>();
            if (links != null) {
                for (TitleExampoint link : links) {
                    ids.add(link.getTitile_id());
                }
            }
            return getTitleListByTitleId(ids);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Title> getTitleListByTitleId(List<Integer> titleIds) {
        // An empty id list returns early without a query, so getTitleListByExampointId yields an
        // empty list when no title is linked.
        if (titleIds == null || titleIds.isEmpty()) {
            return new ArrayList<Title>();
        }
        try {
            return Read_TikuDB.getDB(mContext).findAll(Selector.from(Title.class).where("id", "in", titleIds).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
