/*
 * Counts and gathers a user's right and wrong answers per subject and per sku. Each subject method
 * first asks OlqbankUserPaperDao for the subject's userpapers with status 3, then queries USer_DB
 * once per userpaper, so the cost grows with the number of userpapers. The sku methods look up the
 * sku's subjects in Read_TikuDB and repeat the subject method for each one, summing the counts or
 * joining the lists. DbException is printed and swallowed, so results can be partial rather than
 * failing.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.SkuSubject;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.UserTitleWrong;
import com.example.duia.olqbank.bean.Userpaper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OlqbankUserPaperAnswerDao extends UserPaperAnswer_Dao {
    public OlqbankUserPaperAnswerDao(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
    /** 获取答对的题目数*/
    public int getAnswerByIsRight(int subjectCode) {
        List<UserPaperAnswer> list = new ArrayList<>();
        List<UserTitleWrong> list1 = new ArrayList<>();
        try {
            // 获取该subject的所有userpaper
            List<Userpaper> userPapers = new OlqbankUserPaperDao(mContext).getUserPaperBySubject(subjectCode);
            for (Userpaper userPaper : userPapers) {
                // 当该userPaper下的answer存在
                List<UserPaperAnswer> answers = USer_DB.getDB(mContext).findAll(
                        Selector.from(UserPaperAnswer.class).where("user_paper_id", "=", userPaper.getId())
                                .and("second_is_right", "=", 1));
                if (answers != null && answers.size() > 0) {
                    list.addAll(answers);
                }
            }
            if (list == null) {
                list = new ArrayList<>();
            }

            // Adds this subject's UserTitleWrong rows with status -1 to the count. For example,
            // two userpapers with 3 and 4 answers right plus 5 such rows give 12. If an earlier
            // query throws, this one is skipped and only the answers gathered so far are counted.
            list1= USer_DB.getDB(mContext).findAll(Selector.from(UserTitleWrong.class).where("status","=",-1).and("subject_code","=",subjectCode));
            if(list1==null){
                list1=new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list.size()+list1.size();
    }
    /** 获取科目下答错的答题记录	*/
    public List<UserPaperAnswer> getAnswerByIsWrong(int subjectCode) {
        List<UserPaperAnswer> list = new ArrayList<>();
        List<Userpaper> userpapers = new OlqbankUserPaperDao(mContext).getUserPaperBySubject(subjectCode);
        for (Userpaper userPaper : userpapers) {
            // 当该userPaper下的answer存在
            try {
                List<UserPaperAnswer> answers = USer_DB.getDB(mContext).findAll(
                        Selector.from(UserPaperAnswer.class).where("user_paper_id", "=", userPaper.getId()).and(
                                "second_is_right", "!=", 1));
                if (answers != null && answers.size() > 0) {
                    list.addAll(answers);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
    /** 获取所有错题	*/
    public List<UserTitleWrong> getAnswerByIsWrong1(int subjectCode) {
        List<UserTitleWrong> list = new ArrayList<>();
        Set<Integer> seenPaperIds = new HashSet<>();
        List<Userpaper> userpapers = new OlqbankUserPaperDao(mContext).getUserPaperBySubject(subjectCode);
        for (Userpaper userPaper : userpapers) {
            // 当该userPaper下的answer存在
            try {
                // Matches on paper_id, not on the userpaper id, so each paper_id is queried only once.
                if (!seenPaperIds.add(userPaper.getPaper_id())) {
                    continue;
                }
                List<UserTitleWrong> answers = USer_DB.getDB(mContext).findAll(Selector.from(UserTitleWrong.class).where("paper_id","=",userPaper.getPaper_id()).and("is_right", "!=", 1));
                if (answers != null && answers.size() > 0) {
                    list.addAll(answers);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        //获取该科目下来自测试的错题
        try {
            // Appends this subject's wrong titles with status 1 whose source is testing. These are
            // read by subject_code, not through any userpaper.
            List<UserTitleWrong> topicwrongs= USer_DB.getDB(mContext).findAll(Selector.from(UserTitleWrong.class)
                    .where("status","=",1).and("wrongtitle_source","=","testing").and("subject_code","=", subjectCode));
            if(topicwrongs!=null){
                list.addAll(topicwrongs);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
    /** 根据sku获取错题	*/
    public List<UserTitleWrong> getWrongAnswerBySku(int sku){
        List<UserTitleWrong> list= new ArrayList<UserTitleWrong>();
        try {
            List<SkuSubject> subjects= Read_TikuDB.getDB(mContext).findAll(Selector.from(SkuSubject.class).where("sku","=",sku));
            for(SkuSubject subject:subjects){
                // Each subject is gathered in full by getAnswerByIsWrong1, which handles its own
                // query failures.
                List<UserTitleWrong> userTitleWrongs = getAnswerByIsWrong1(subject.getSubject_code());
                if(userTitleWrongs!=null&&userTitleWrongs.size()>0){
                    list.addAll(userTitleWrongs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 根据sku获取正确数	*/
    public int getRightAnswerBySku(int sku){
        int num=0;
        try {
            List<SkuSubject> subjects = Read_TikuDB.getDB(mContext).findAll(Selector.from(SkuSubject.class).where("sku", "=", sku));
            for(SkuSubject subject:subjects){
                // For example, two subjects whose counts are 12 and 5 give 17.
                num+=getAnswerByIsRight(subject.getSubject_code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }
}
