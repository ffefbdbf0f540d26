/*
 * Updates the name and picture of the user in UserSession and saves the session, but only for the
 * user whose id is given.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;

/** Keeps the signed-in user's id, name and picture in the session. */
public class UserInfoUtils {

    public static void saveUserInfo(Context context, int id, String username, String picUrl) {
        Users user = UserSession.getUser();
        // Nothing is written when no one is signed in or when the id belongs to a different user.
        if (user == null || user.getId() != id) {
            return;
        }
        user.setUsername(username);
        user.setPicUrl(picUrl);
        UserSession.save(user, context);
    }
}
