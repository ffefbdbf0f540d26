/*
 * Keeps the titles the user collected for the current sku and subject, and presents them grouped
 * by exam point. collected reads the user's undeleted collections ordered by first-level point.
 * pairs and group turn these into a map from first-level to second-level points;
 * getFirstExampointId and getSecondExampointId split that map into keys and values, and
 * UserTitleWrong_Dao reuses it. saveCollect_byTitle climbs the title's exam-point chain to fill in
 * all three levels, then stores a row under a new negative id.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.TitleExampoint;
import com.example.duia.olqbank.bean.UserTitleCollect;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The titles the user collected (user_title_collect in USer_DB), grouped by their exam points. */
public class UserTitleCollect_Dao {
    private final Context mContext;

    public UserTitleCollect_Dao(Context context) {
        this.mContext = context;
    }

    private List<UserTitleCollect> collected() throws DbException {
        List<UserTitleCollect> list = USer_DB.getDB(mContext).findAll(Selector.from(UserTitleCollect.class)
                .where("userid", "=", UserSession.getUserId())
                .and("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                .and("is_del", "=", 0).orderBy("exampoint1_id"));
        // A missing result becomes an empty list, so the grouping and filtering callers need no
        // null check.
        return list == null ? new ArrayList<UserTitleCollect>() : list;
    }

    /** The first-level exam points of the collected titles, once each, in id order. */
    public List<Integer> getFirstExampointId() {
        try {
            // Keys come out in id order because collected sorts by exampoint1_id and group keeps
            // insertion order.
            return new ArrayList<Integer>(group(pairs(collected())).keySet());
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** For each of getFirstExampointId's points, the second-level points of its collected titles. */
    public List<ArrayList<Integer>> getSecondExampointId() {
        try {
            // Each call queries again, but both lists follow the same grouping, so position i here
            // belongs to position i of getFirstExampointId as long as the rows are unchanged in
            // between.
            return new ArrayList<ArrayList<Integer>>(group(pairs(collected())).values());
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<int[]> pairs(List<UserTitleCollect> titles) {
        List<int[]> pairs = new ArrayList<int[]>();
        for (UserTitleCollect title : titles) {
            pairs.add(new int[]{title.getExampoint1_id(), title.getExampoint2_id()});
        }
        return pairs;
    }

    /** First-level point -> its distinct second-level points, both in the order met. */
    static Map<Integer, ArrayList<Integer>> group(List<int[]> pairs) {
        // LinkedHashMap keeps first-met order, and the contains check drops repeats: pairs (5,7),
        // (5,8), (5,7), (9,2) give {5: [7, 8], 9: [2]}.
        Map<Integer, ArrayList<Integer>> map = new LinkedHashMap<Integer, ArrayList<Integer>>();
        for (int[] pair : pairs) {
            ArrayList<Integer> second = map.get(pair[0]);
            if (second == null) {
                second = new ArrayList<Integer>();
                map.put(pair[0], second);
            }
            if (!second.contains(pair[1])) {
                second.add(pair[1]);
            }
        }
        return map;
    }

    /** The user's collection of the title, or null. */
    public UserTitleCollect find_byTitle_ID(Title title) {
        try {
            // Only rows with is_del 0 are found, so a collection marked deleted reads as not
            // collected.
            return USer_DB.getDB(mContext).findFirst(Selector.from(UserTitleCollect.class)
                    .where("userid", "=", UserSession.getUserId()).and("title_id", "=", title.getId()).and("is_del", "=", 0));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Collects the title under its first exam point (and that point's parents); false when it fails. */
    public boolean saveCollect_byTitle(Title title, Paper paper, String source) {
        try {
            List<TitleExampoint> points = new TitleExampointDao(mContext).getThirdlyTestingByTitleId(title.getId());
            // The title's exam point and its parents up to the first level: [point, parent, ...].
            List<Integer> chain = new ArrayList<Integer>();
            ExampointDao exampoints = new ExampointDao(mContext);
            // Starts at the first linked exam point and follows parents until the lookup gives 0
            // or three ids are gathered. A title with no links gets no chain, and all three levels
            // stay 0.
            for (int id = points == null || points.isEmpty() ? 0 : points.get(0).getEp_id(); id != 0 && chain.size() < 3;
                 id = exampoints.getParentIdBySonId(id)) {
                chain.add(id);
            }
            // The chain is read from its end. Point 30 under 20 under 10 gives [30, 20, 10]: first
            // 10, second 20, third 30. Point 20 under 10 gives [20, 10], so third is 0.
            int first = chain.isEmpty() ? 0 : chain.get(chain.size() - 1);
            int second = chain.size() < 2 ? 0 : chain.get(chain.size() - 2);
            int third = chain.size() < 3 ? 0 : chain.get(0);
            UserTitleCollect lowest = USer_DB.getDB(mContext).findFirst(Selector.from(UserTitleCollect.class).orderBy("id"));
            UserTitleCollect collect = new UserTitleCollect(UserSession.getVersionInfo().getSkuCode(),
                    UserSession.getVersionInfo().getSubjectName(), UserSession.getVersionInfo().getSubjectCode(),
                    paper == null ? 0 : paper.getId(), UserSession.getUserId(), title.getId(), title.getType_code(), 0,
                    String.valueOf(System.currentTimeMillis()), "", "", 0, "", third, second, first, title.getDes(), source);
            // The new id lies below every stored id and is at most -1: a lowest stored id of 4
            // gives -1, and -3 gives -4.
            collect.setId((lowest == null ? 0 : Math.min(lowest.getId(), 0)) - 1);
            USer_DB.getDB(mContext).saveOrUpdate(collect);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Removes the user's collection of the title; false when it fails. */
    public boolean dele_byTitle_ID(Title title) {
        try {
            // Deletes every row for this user and title, whatever its is_del, sku or subject.
            USer_DB.getDB(mContext).delete(UserTitleCollect.class, WhereBuilder.b("userid", "=", UserSession.getUserId())
                    .and("title_id", "=", title.getId()));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The collected titles under a first-level exam point. */
    public ArrayList<Integer> getTitleIdByFirstExampointId(int exampointId) {
        return titleIds("exampoint1_id", exampointId);
    }

    /** The collected titles under a second-level exam point. */
    public ArrayList<Integer> getTitleIdBySecondExampointId(int exampointId) {
        return titleIds("exampoint2_id", exampointId);
    }

    private ArrayList<Integer> titleIds(String column, int exampointId) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        try {
            for (UserTitleCollect title : collected()) {
                // The column name only chooses which stored field to compare. The filter runs in
                // memory over collected, so it keeps collected's sku, subject and is_del rules and
                // its exampoint1_id order.
                if ((column.equals("exampoint1_id") ? title.getExampoint1_id() : title.getExampoint2_id()) == exampointId) {
                    ids.add(title.getTitle_id());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }
}
