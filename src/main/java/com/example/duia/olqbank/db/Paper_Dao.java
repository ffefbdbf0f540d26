/*
 * Looks up Paper rows in Read_TikuDB by id, by a list of ids, or for the current sku and subject.
 * The chapter and topic lists read the sku and subject codes from the UserSession singleton at
 * call time, so they follow whatever the session holds then. Query failures are printed and
 * swallowed.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.Paper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class Paper_Dao  {
    private Context mContext;

    public Paper_Dao(Context context){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext=context;
    }

    public Paper findBy_id(int _id){
        Paper paper=null;
        try {
            // SQLite accepts "==" as equality, so this matches by id. It gives null when no row
            // matches or the query fails.
            paper = (Paper) Read_TikuDB.getDB(mContext).findFirst(Selector.from(Paper.class).where("id", "==", _id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return paper;
    }

    public List<Paper> getPaperListByChapterCode(int chapterCode){
        List<Paper> list=null;
        try {
            // Returns type 2 papers of one chapter in ascending id order. Unlike
            // getPaperListByTopic, it gives null on failure.
            list= (List<Paper>) Read_TikuDB.getDB(mContext).findAll(Selector.from(Paper.class).where("sku_code","=", UserSession.getInstance().getSkuCode()).and("type","=",2)
                    .and("subject_code","=", UserSession.getInstance().getSubjectCode()).and("chapter_code","=",chapterCode).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
    public List<Paper> getPaperListByWrongPaperId(List<Integer> _ids){
        List<Paper> list=null;
        try {
            // A null or empty id list returns null without querying.
            if(null==_ids||_ids.size()<=0)
                return null;
            list= (List<Paper>) Read_TikuDB.getDB(mContext).findAll(Selector.from(Paper.class).where("id","in",_ids.toArray()).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public List<Paper> getPaperListByTopic(){
        List<Paper> list=null;
        try {
            // Returns type 3 papers ordered by paper_order descending. It never returns null.
            list= (List<Paper>) Read_TikuDB.getDB(mContext).findAll(Selector.from(Paper.class).where("sku_code","=", UserSession.getInstance().getSkuCode()).and("type","=",3)
                    .and("subject_code","=", UserSession.getInstance().getSubjectCode()).orderBy("paper_order",true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list==null?new ArrayList<Paper>():list;
    }

}
