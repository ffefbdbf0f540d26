package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/** The user's attempts at papers (Userpaper in USer_DB). */
public class Userpaper_Dao {
    protected Context mContext;

    public Userpaper_Dao(Context context) {
        this.mContext = context;
    }

    /** The user's latest attempt at the paper (new attempts take ever lower ids), or null. */
    public Userpaper findone_nan_pId(int paperId) {
        try {
            return USer_DB.getDB(mContext).findFirst(Selector.from(Userpaper.class)
                    .where("paper_id", "=", paperId).and("userid", "=", UserSession.getUserId()).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
