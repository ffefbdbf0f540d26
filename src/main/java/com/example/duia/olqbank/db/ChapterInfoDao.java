/*
 * Reads chapter rows from the question-bank database returned by Read_TikuDB, filtered by the
 * current sku and subject taken from UserSession's VersionInfo. Both queries print the stack trace
 * and return null when the database throws.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.ChapterInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.List;

public class ChapterInfoDao {
    private Context mContext;

    public ChapterInfoDao(Context mContext) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
    }

    /**
     * 获取章节练习中一二级的汇总
     */
    public List<ChapterInfo> getChapterInfo() {
        List<ChapterInfo> list = null;
        try {
            // These calls drop their results. Each getter still loads and caches its value from
            // preferences when unset, before the query below calls it again.
            UserSession.getVersionInfo().getSubjectCode();
            UserSession.getVersionInfo().getSkuCode();
            // Keeps only top-level rows (parent_id 0) with type_code 2 for the current subject and
            // sku, sorted by sortNum ascending. Note that the sku column here is named sku, not
            // sku_id.
            list = Read_TikuDB.getDB(mContext).findAll(Selector.from(ChapterInfo.class)
                    .where("type_code", "=", 2).and("subject_code", "=", UserSession.getVersionInfo().getSubjectCode())
                    .and("parent_id", "=", 0).and("sku", "=", UserSession.getVersionInfo().getSkuCode())
                    .orderBy("sortNum", false));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ChapterInfo getChapter(int chapterId) {
        ChapterInfo chapterInfo = null;
        try {
            // findFirst yields null when no chapter has this id.
            chapterInfo= Read_TikuDB.getDB(mContext).findFirst(Selector.from(ChapterInfo.class).where("id", "=", chapterId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return chapterInfo;
    }


}
