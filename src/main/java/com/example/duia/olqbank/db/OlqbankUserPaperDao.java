/*
 * Reads Userpaper rows with status 3 for a subject from USer_DB, either all of them or only those
 * whose userpaper_source is topic. Both methods return an empty list instead of null when nothing
 * matches or the query fails, and the loops in OlqbankUserPaperAnswerDao rely on that.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Userpaper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class OlqbankUserPaperDao extends Userpaper_Dao {
    public OlqbankUserPaperDao(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
    /** 重点试卷	*/
    public List<Userpaper> getTopicUserPaperBySubject(int subjectCode) {
        List<Userpaper> userpapers =null;
        try {
            // Uses the same filter as getUserPaperBySubject plus userpaper_source topic, so its
            // result is a subset of that method's.
            userpapers=USer_DB.getDB(mContext).findAll(Selector.from(Userpaper.class).where(
                    "status", "=", 3).and("subject_code","=",subjectCode).and("userpaper_source","=","topic"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userpapers==null?new ArrayList<Userpaper>():userpapers;
    }
    /** 科目下状态为3的所有试卷*/
    public List<Userpaper> getUserPaperBySubject(int subjectCode) {
        List<Userpaper> userpapers =null;
        try {
            userpapers=USer_DB.getDB(mContext).findAll(Selector.from(Userpaper.class).where(
                    "status", "=", 3).and("subject_code","=",subjectCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userpapers==null?new ArrayList<Userpaper>():userpapers;
    }

}
