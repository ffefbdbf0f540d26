/*
 * Opens the user's own database by name, returning a DbUtils for it on each call; a null context
 * falls back to the program's Application.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.DbUtils;

/** The user's own question-bank data, "olqbank_user.db": papers done, answers, wrong and collected titles, notices. */
public class USer_DB {
    public static final String NAME = "olqbank_user.db";

    public static DbUtils getDB(Context context) {
        return DbUtils.create(context == null ? Utils.getApp() : context, NAME);
    }
}
