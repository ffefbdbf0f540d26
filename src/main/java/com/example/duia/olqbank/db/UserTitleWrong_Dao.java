/*
 * Reads and writes the user's wrong-title records for the current sku and subject. grouped applies
 * UserTitleCollect_Dao.group in exampoint1_id order. open reads the same records in title_id order
 * for the per-point and per-paper lookups, which drop repeated ids. Sources are compared exactly
 * when finding or deleting records, but by prefix when listing papers and titles. Failures are
 * printed and answered with null or empty lists.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.UserTitleWrong;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The titles the user answered wrongly and has not yet put right (user_title_wrong, status 1), by exam point. */
public class UserTitleWrong_Dao {
    private final Context mContext;

    public UserTitleWrong_Dao(Context context) {
        this.mContext = context;
    }

    private Map<Integer, ArrayList<Integer>> grouped() throws DbException {
        List<UserTitleWrong> list = USer_DB.getDB(mContext).findAll(Selector.from(UserTitleWrong.class)
                .where("userid", "=", UserSession.getUserId())
                .and("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                .and("status", "=", 1).orderBy("exampoint1_id"));
        List<int[]> pairs = new ArrayList<int[]>();
        if (list != null) {
            for (UserTitleWrong title : list) {
                pairs.add(new int[]{title.getExampoint1_id(), title.getExampoint2_id()});
            }
        }
        return UserTitleCollect_Dao.group(pairs);
    }

    public List<Integer> getFirstExampointId() {
        try {
            // Keys are first-level point ids in ascending order, each appearing once, because
            // grouped sorts by exampoint1_id and the grouping keeps first-met order.
            return new ArrayList<Integer>(grouped().keySet());
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ArrayList<Integer>> getSecondExampointId() {
        try {
            // Position i holds the second-level points of position i in getFirstExampointId, as
            // long as the records are unchanged between the two calls.
            return new ArrayList<ArrayList<Integer>>(grouped().values());
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's wrong-title record of a title from that kind of practice, or null. */
    public UserTitleWrong find_by_tiId(int titleId, String source) {
        try {
            // The source must match exactly, and status is not checked, so a record whose status
            // is no longer 1 is still found.
            return USer_DB.getDB(mContext).findFirst(Selector.from(UserTitleWrong.class)
                    .where("userid", "=", UserSession.getUserId()).and("title_id", "=", titleId)
                    .and("wrongtitle_source", "=", source));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Updates the record, or stores a new one (id 0) under an id below the lowest stored one. */
    public void save_update(UserTitleWrong wrong) {
        try {
            // Only a record without an id gets a new one; an existing id is kept, so saveOrUpdate
            // overwrites that row. A lowest stored id of 9 gives -1; -2 gives -3.
            if (wrong.getId() == 0) {
                UserTitleWrong lowest = USer_DB.getDB(mContext).findFirst(Selector.from(UserTitleWrong.class).orderBy("id"));
                wrong.setId((lowest == null ? 0 : Math.min(lowest.getId(), 0)) - 1);
            }
            USer_DB.getDB(mContext).saveOrUpdate(wrong);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete_By_paperId(int paperId, String source) {
        try {
            // Removes the user's records for that paper from that exact source, whatever their
            // status, sku or subject.
            USer_DB.getDB(mContext).delete(UserTitleWrong.class, WhereBuilder.b("paper_id", "=", paperId)
                    .and("wrongtitle_source", "=", source).and("userid", "=", UserSession.getUserId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike grouped, this orders by title_id, so the id lists built from it come out in ascending
     * title order.
     */
    private List<UserTitleWrong> open() throws DbException {
        List<UserTitleWrong> list = USer_DB.getDB(mContext).findAll(Selector.from(UserTitleWrong.class)
                .where("userid", "=", UserSession.getUserId())
                .and("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                .and("status", "=", 1).orderBy("title_id"));
        return list == null ? new ArrayList<UserTitleWrong>() : list;
    }

    /** The wrong titles under a second-level exam point. */
    public ArrayList<Integer> getTitleIdBySecondExampointId(int exampointId) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        try {
            for (UserTitleWrong wrong : open()) {
                // A title answered wrongly in several practices has several records; the contains
                // check keeps each title id once.
                if (wrong.getExampoint2_id() == exampointId && !ids.contains(wrong.getTitle_id())) {
                    ids.add(wrong.getTitle_id());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** The papers holding wrong titles from that kind of practice (its review included), once each. */
    public List<Integer> getWrongPaperIds(String source) {
        List<Integer> ids = new ArrayList<Integer>();
        try {
            for (UserTitleWrong wrong : open()) {
                // Every source beginning with the given text counts, and records with no source
                // are skipped. Papers appear in the order of their first wrong title by title_id.
                if (wrong.getWrongtitle_source() != null && wrong.getWrongtitle_source().startsWith(source)
                        && !ids.contains(wrong.getPaper_id())) {
                    ids.add(wrong.getPaper_id());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** The wrong titles of a paper from that kind of practice. */
    public ArrayList<Integer> getTitleIdsByPaperId(int paperId, String source) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        try {
            for (UserTitleWrong wrong : open()) {
                // Uses the same prefix rule as getWrongPaperIds, limited to one paper, and lists
                // each title id once.
                if (wrong.getPaper_id() == paperId && wrong.getWrongtitle_source() != null
                        && wrong.getWrongtitle_source().startsWith(source) && !ids.contains(wrong.getTitle_id())) {
                    ids.add(wrong.getTitle_id());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }
}
