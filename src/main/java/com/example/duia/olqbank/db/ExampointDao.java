/*
 * Queries exam-point rows from the Read_TikuDB database. Most queries are limited to the current
 * sku and subject from UserSession and to points where at least one difficulty level column is
 * above zero. First-level points have parent_id 0, and second-level points carry their parent's
 * id; several methods walk this tree one level at a time. The collected and wrong-title variants
 * take their ids from UserTitleCollect_Dao and UserTitleWrong_Dao. getExampointMap combines getMap
 * with ChapterInfoDao, Paper_Dao and Userpaper_Dao to drop first-level points whose chapter
 * practice averages a score rate above 60.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.ChapterInfo;
import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Userpaper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

// 考点
public class ExampointDao {

    public Context mContext;

    public ExampointDao(Context mContext) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
    }

    /**
     * 获取科目对应的第一级的Exampoint列表
     */
    public List<Exampoint> getExampointBySubjectAndDifficulty() {
        List<Exampoint> list = null;
        try {
            // The grouped OR keeps a point if any of the three difficulty level columns is
            // positive; results are ordered by serial ascending.
            list = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                    .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                    .and("parent_id", "=", 0)
                    .and(WhereBuilder.b("diffculty_level_2", ">", 0).or("diffculty_level_1", ">", 0).or("diffculty_level_3", ">", 0))
                    .orderBy("serial", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据第一级考点id获取第二级考点数量
     *
     * @param parentid 第一级考点id
     */
    public int getSecondExampointNumByParentid(int parentid) {
        // Counts the children returned by getExampointByParentid, so the same sku, subject and
        // difficulty filters apply.
        List<Exampoint> list = getExampointByParentid(parentid);
        return list.size();
    }


    //根据父考点ID获取子考点
    public List<Exampoint> getExampointByParentid(int parentid) {
        List<Exampoint> list = null;
        try {
            list = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class)
                    .where("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                    .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                    .and("parent_id", "=", parentid)
                    .and(WhereBuilder.b("diffculty_level_2", ">", 0).or("diffculty_level_1", ">", 0).or("diffculty_level_3", ">", 0))
                    .orderBy("serial", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    //根据父考点ID获取子考点
    public List<Exampoint> getExampointByParentid_sanji(int parentid) {
        List<Exampoint> list = null;
        try {
            // Uses the same filters as getExampointByParentid, but orders by id instead of serial.
            list = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class)
                    .where("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                    .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                    .and("parent_id", "=", parentid)
                    .and(WhereBuilder.b("diffculty_level_2", ">", 0).or("diffculty_level_1", ">", 0).or("diffculty_level_3", ">", 0))
                    .orderBy("id", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    //根据子考点ID获取父考点ID
    public int getParentIdBySonId(int sonId){
        // Stays 0 when no point has this id or the query fails, which is also the parent_id of a
        // first-level point.
        int parentId = 0;
        try {
            Exampoint exampoint= Read_TikuDB.getDB(mContext).findFirst(Selector.from(Exampoint.class).where("id", "=", sonId));
            if(exampoint!=null){
                parentId = exampoint.getParent_id();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return parentId;
    }

    public List<Exampoint> getFirstExampoint() {
        List<Exampoint> mList = null;
        try {
            // The ids come from UserTitleCollect_Dao; when there are none, the method returns null
            // without querying.
            List<Integer> mIds = new UserTitleCollect_Dao(mContext).getFirstExampointId();
            if (mIds != null && mIds.size() > 0) {
                mList = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("id", "in", mIds.toArray()).orderBy("id"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }

    public List<ArrayList<Exampoint>> getSecondExampoint() {
        List<ArrayList<Exampoint>> mList = new ArrayList<ArrayList<Exampoint>>();
        try {
            // Each id group becomes one list in the result at the same index, so the outer list
            // lines up with the groups from UserTitleCollect_Dao.
            List<ArrayList<Integer>> mIds = new UserTitleCollect_Dao(mContext).getSecondExampointId();
            if (mIds != null && mIds.size() > 0) {
                for (int i = 0; i < mIds.size(); i++) {
                    ArrayList<Exampoint> iList = new ArrayList<Exampoint>();
                    iList = (ArrayList<Exampoint>) Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("id", "in", mIds.get(i).toArray()));
                    mList.add(iList);
                }
            } else {
                // When there are no groups, the result is null rather than an empty list.
                mList = null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }

    // 错题
    public List<Exampoint> getFirstExampointByWrong() {
        List<Exampoint> mList = null;
        try {
            // Works like getFirstExampoint, but the ids come from UserTitleWrong_Dao.
            List<Integer> mIds = new UserTitleWrong_Dao(mContext).getFirstExampointId();
            if (mIds != null && mIds.size() > 0) {
                mList = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("id", "in", mIds.toArray()).orderBy("id"));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }

    public List<ArrayList<Exampoint>> getSecondExampointByWrong() {
        List<ArrayList<Exampoint>> mList = new ArrayList<ArrayList<Exampoint>>();
        try {
            // Works like getSecondExampoint, with the groups taken from UserTitleWrong_Dao; it
            // also returns null when there are none.
            List<ArrayList<Integer>> mIds = new UserTitleWrong_Dao(mContext).getSecondExampointId();
            if (mIds != null && mIds.size() > 0) {
                for (int i = 0; i < mIds.size(); i++) {
                    ArrayList<Exampoint> iList = new ArrayList<Exampoint>();
                    iList = (ArrayList<Exampoint>) Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("id", "in", mIds.get(i).toArray()));
                    mList.add(iList);
                }
            } else {
                mList = null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * 按当前难度获取第一级考点及其第二级考点
     */
    public HashMap<Exampoint, List<Exampoint>> getExampointMap() {
        HashMap<Exampoint, List<Exampoint>> mMap = new HashMap<Exampoint, List<Exampoint>>();
        // The difficulty code picks which level column must be positive: 1, 2 and 3 map to the
        // three columns. Any other code leaves the map empty before the hiding pass.
        switch (UserSession.getVersionInfo().getDifficultyCode()) {
            case 1:
                getMap(mMap, "diffculty_level_1");
                break;
            case 2:
                getMap(mMap, "diffculty_level_2");
                break;
            case 3:
                getMap(mMap, "diffculty_level_3");
                break;
            default:
                break;
        }
        // 处理章节练习后考点页面的隐藏问题（通过率大于60的考点进行隐藏）
        List<ChapterInfo> chapterInfoList = new ChapterInfoDao(mContext).getChapterInfo();
        List<Integer> hasVisterdList = new ArrayList<Integer>();
        // For each top-level chapter, the loop averages score_rate over the chapter's papers whose
        // user record has status 3. For example, two such papers at 70 and 55 give 62.5, which is
        // above 60, so the chapter's exampoint id is marked.
        for (int i = 0; i < chapterInfoList.size(); i++) {
            List<Paper> mList = new Paper_Dao(mContext).getPaperListByChapterCode(chapterInfoList.get(i).getId());
            double nTotalScore = 0;
            int finishNum = 0;
            for (int j = 0; j < mList.size(); j++) {
                Userpaper userpaper = new Userpaper_Dao(mContext).findone_nan_pId(mList.get(j).getId());
                // A null record, or any status other than 3, leaves the paper out of both the sum
                // and the count.
                if (userpaper != null && userpaper.getStatus() == 3) {
                    nTotalScore += userpaper.getScore_rate();
                    finishNum++;
                }
            }
            // Skipping chapters with no finished paper avoids dividing by zero; such chapters are
            // never marked.
            if (finishNum != 0) {
                double passRate = nTotalScore / finishNum;
                if (passRate > 60) {
                    hasVisterdList.add(chapterInfoList.get(i).getExampoint_id());
                }
            }
        }
        Set<Entry<Exampoint, List<Exampoint>>> entrySet = mMap.entrySet();
        Iterator<Entry<Exampoint, List<Exampoint>>> iterator = entrySet.iterator();
        // Removal goes through the iterator so the map can change during the walk. A first-level
        // point is removed when it has no second-level points or its id was marked above.
        while (iterator.hasNext()) {
            Entry<Exampoint, List<Exampoint>> entry = iterator.next();
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                iterator.remove();
            } else {
                if (hasVisterdList.contains(entry.getKey().getId())) {
                    iterator.remove();
                }
            }
        }
        return mMap;
    }

    /**
     * Fills the map with the first-level exam points that have titles at the difficulty of the
     * given column, each with its second-level points at that difficulty.
     */
    private void getMap(HashMap<Exampoint, List<Exampoint>> mMap, String string) {
        try {
            // Second-level ids from SecondExampointDao are left out of every child list; when
            // there are none, the query drops the NOT IN clause.
            List<Integer> mIds = new SecondExampointDao(mContext).getSecondExampointIdByDiamond();
            List<Exampoint> mExampoints = Read_TikuDB.getDB(mContext)
                    .findAll(Selector.from(Exampoint.class).where("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                            .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                            .and("parent_id", "=", 0)
                            .and(string, ">", 0));
            // Each first-level point whose chosen column is positive gets an entry, even if its
            // child list comes back empty; getExampointMap removes those entries afterwards.
            for (int i = 0; i < mExampoints.size(); i++) {
                List<Exampoint> list = new ArrayList<Exampoint>();
                if (mIds != null && mIds.size() > 0) {
                    list = Read_TikuDB
                            .getDB(mContext)
                            .findAll(Selector
                                    .from(Exampoint.class)
                                    .where("sku_id", "=",
                                            UserSession.getVersionInfo().getSkuCode())
                                    .and("subject_code", "=",
                                            UserSession.getVersionInfo().getSubjectCode())
                                    .and("parent_id", "=",
                                            mExampoints.get(i).getId())
                                    .and("id", "NOT IN", mIds.toArray())
                                    .and(string, ">", 0));
                } else {
                    list = Read_TikuDB.getDB(mContext)
                            .findAll(Selector.from(Exampoint.class).where("sku_id", "=", UserSession.getVersionInfo().getSkuCode())
                                    .and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                                    .and("parent_id", "=", mExampoints.get(i).getId())
                                    .and(string, ">", 0));
                }
                mMap.put(mExampoints.get(i), list);
            }
        } catch (DbException e) {
            // A failure stops the loop, and the entries already put stay in the map.
            e.printStackTrace();
        }
    }

    /**
     * 根据id获取对应的知识点对象
     *
     * @param eid 考点id
     */
    public Exampoint getExampoint(int eid) {
        Exampoint mExampoint = null;
        try {
            // Null when no point has this id.
            mExampoint = Read_TikuDB.getDB(mContext).findFirst(Selector.from(
                    Exampoint.class).where("id", "=", eid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mExampoint;
    }

    /***
     * 根据考点id列表获取并生成考点列表对象
     */
    public List<Exampoint> getExampointListByExampointId(List<Integer> mIds) {
        List<Exampoint> mList = null;
        try {
            // Filters only by id and difficulty, not by the current sku or subject, and applies no
            // ordering.
            mList = Read_TikuDB.getDB(mContext).findAll(Selector.from(Exampoint.class).where("id", "in", mIds.toArray())
                    .and(WhereBuilder.b("diffculty_level_2", ">", 0).or("diffculty_level_1", ">", 0).or("diffculty_level_3", ">", 0)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mList;
    }


}
