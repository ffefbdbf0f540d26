/*
 * Opens the signed-in user's database by name through xUtils and returns a DbUtils for it on each
 * call.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.DbUtils;

/** The signed-in user's database, "User_info.db" (table Users). A null context means the program's Application. */
public class UserInfo_DB {
    public static final String NAME = "User_info.db";

    public static DbUtils getDB(Context context) {
        return DbUtils.create(context == null ? Utils.getApp() : context, NAME);
    }
}
