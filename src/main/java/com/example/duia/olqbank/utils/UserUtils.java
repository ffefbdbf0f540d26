/*
 * Reloads the session user from UserInfo_DB, so the session matches what was last stored there.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/** Keeps the session's user the same as the stored one. */
public class UserUtils {
    /** The session takes the user stored in UserInfo_DB (after the profile changed there). */
    public static void refresh(Context context) {
        try {
            // Only the first Users row is read, so the table is expected to hold a single
            // signed-in user; on a database error the trace is printed and the session stays as it
            // was.
            UserSession.setUser(UserInfo_DB.getDB(context).findFirst(Selector.from(Users.class)));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
