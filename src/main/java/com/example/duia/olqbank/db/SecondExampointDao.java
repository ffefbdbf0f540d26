/*
 * Reads and writes the user's diamond results per exam point in the user database. saveDiamondNum
 * writes one record per user, exam point and difficulty, and keeps the highest count. The three
 * readers take the user and the difficulty from UserSession. Only getSecondExampointIdByDiamond
 * also narrows by sku and subject. Every method prints a DbException and falls back to an empty
 * list or 0, so callers never see a failure.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.SecondExampoint;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The second-level exam points the user has worked through (second_exampoint in USer_DB). */
public class SecondExampointDao {
    private final Context mContext;

    public SecondExampointDao(Context context) {
        this.mContext = context;
    }

    /**
     * Ids of the current subject's second-level exam points that the user has earned all three
     * diamonds for at the current difficulty: they leave the list of points still to practise.
     */
    public List<Integer> getSecondExampointIdByDiamond() {
        // The result is empty both when no point has three diamonds and when the query fails.
        List<Integer> ids = new ArrayList<Integer>();
        try {
            List<SecondExampoint> list = USer_DB.getDB(mContext).findAll(Selector.from(SecondExampoint.class)
                    .where("userid", "=", UserSession.getUserId())
                    .and("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                    .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                    .and("diffculty_level", "=", UserSession.getVersionInfo().getDifficultyCode())
                    .and("diamond_number", ">=", 3));
            if (list != null) {
                for (SecondExampoint point : list) {
                    ids.add(point.getExampoint_id());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /** Keeps the user's best diamond count for the exam point at its difficulty. */
    public void saveDiamondNum(SecondExampoint point) {
        try {
            // The match uses the user and difficulty carried by the point itself, not UserSession,
            // so a caller can save for any user.
            SecondExampoint stored = USer_DB.getDB(mContext).findFirst(Selector.from(SecondExampoint.class)
                    .where("userid", "=", point.getUserid()).and("exampoint_id", "=", point.getExampoint_id())
                    .and("diffculty_level", "=", point.getDiffculty_level()));
            if (stored != null) {
                // Taking the stored row's id makes saveOrUpdate overwrite that row instead of
                // inserting a second one. The point passed in is changed in place: stored 3 and
                // new 1 saves 3, while stored 1 and new 2 saves 2.
                point.setId(stored.getId());
                point.setDiamond_number(Math.max(stored.getDiamond_number(), point.getDiamond_number()));
            }
            USer_DB.getDB(mContext).saveOrUpdate(point);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The diamonds (0-3) the user has earned at the exam point at the current difficulty. */
    public int getDiamondNum(int exampointId) {
        try {
            SecondExampoint point = USer_DB.getDB(mContext).findFirst(Selector.from(SecondExampoint.class)
                    .where("userid", "=", UserSession.getUserId()).and("exampoint_id", "=", exampointId)
                    .and("diffculty_level", "=", UserSession.getVersionInfo().getDifficultyCode()));
            // A point with no record yet counts as 0 diamonds, the same as a failed query.
            return point == null ? 0 : point.getDiamond_number();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** How many of the parent's exam points the user has practised at the current difficulty. */
    public int getSecondExampointNumByParentid(int parentId) {
        try {
            List<SecondExampoint> list = USer_DB.getDB(mContext).findAll(Selector.from(SecondExampoint.class)
                    .where("userid", "=", UserSession.getUserId()).and("exampoint_parentid", "=", parentId)
                    .and("diffculty_level", "=", UserSession.getVersionInfo().getDifficultyCode()));
            // Counts stored rows. Rows written by saveDiamondNum are one per user, point and
            // difficulty, so for those rows this equals the number of distinct points practised.
            return list == null ? 0 : list.size();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
