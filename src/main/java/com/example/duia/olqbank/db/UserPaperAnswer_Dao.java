package com.example.duia.olqbank.db;

import android.content.Context;

/** The answers the user gave in papers (user_paper_answer in USer_DB). */
public class UserPaperAnswer_Dao {
    protected Context mContext;

    public UserPaperAnswer_Dao(Context context) {
        this.mContext = context;
    }
}
