/*
 * Keeps the question bank's session in static fields: a context for database and preference
 * access, and a Users row read lazily from UserInfo_DB. Whether anybody is signed in is decided by
 * the "is_login" preference on every call. save, onLoginSuccess and logout keep that preference,
 * the stored row, the cache and the forum library's session in step. init should run first so the
 * forum session gets the id of a user left signed in. The VersionInfo getters are aliases that all
 * return the same instance.
 */
package com.example.duia.olqbank.session;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.evdanix.kj.kjb.db.UserDao;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.bean.VersionInfo;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.ServiceLauncher;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * The question bank's session: the chosen sku, subject and difficulty (VersionInfo) and the
 * signed-in user, kept in UserInfo_DB with the preference "is_login". Its context is the one init
 * is given, else the program's Application.
 */
public class UserSession {
    /**
     * Application context set by init; until then it is null and context() falls back to
     * Utils.getApp().
     */
    private static Context context;
    /**
     * Cache of the stored user; null means either not read yet or nobody signed in.
     */
    private static Users user;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // Clearing the cache makes the next getUser read the row again.
        user = null;
        // Runs after context is set, because getUserId reads the preference and database through
        // it; it yields 0 when nobody is signed in.
        com.evdanix.kj.kjb.api.UserSession.setUserId(getUserId());
    }

    private static Context context() {
        return context != null ? context : Utils.getApp();
    }

    public static VersionInfo getInstance() {
        return VersionInfo.getInstance(context());
    }

    public static VersionInfo getVersionInfo() {
        return getInstance();
    }

    public static VersionInfo getSkuInfo() {
        return getInstance();
    }

    public static VersionInfo getCurrentSku() {
        return getInstance();
    }

    public static VersionInfo getSku() {
        return getInstance();
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static Users getUser() {
        // The preference is checked before the cache, so once is_login is false a cached user is
        // not returned.
        if (!PrefUtils.getBoolean(context(), "is_login", false)) {
            return null;
        }
        if (user == null) {
            try {
                // Read only while the cache is empty; a database error leaves user null, so the
                // read is tried again on the next call.
                user = UserInfo_DB.getDB(context()).findFirst(Selector.from(Users.class));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static Users getCurrentUser() {
        return getUser();
    }

    /** 0 when nobody is signed in. */
    public static int getUserId() {
        Users current = getUser();
        return current == null ? 0 : current.getId();
    }

    public static String getUsername() {
        Users current = getUser();
        return current == null ? "" : current.getUsername();
    }

    /** Vip users count as class type 1, others 0. */
    public static int getClassType() {
        Users current = getUser();
        // Compares the vip string with "1", so a null vip counts as 0.
        return current != null && "1".equals(current.getVip()) ? 1 : 0;
    }

    public static void setUser(Users users) {
        user = users;
    }

    /**
     * Keeps the user signed in: the one row of UserInfo_DB and "is_login"; the forum gets the same user (its user
     * row, which the friends circle reads). A profile save comes here; a sign-in goes through onLoginSuccess.
     */
    public static void save(Users users, Context ctx) {
        try {
            // Removing every stored user first keeps UserInfo_DB at a single row.
            UserInfo_DB.getDB(ctx).deleteAll(Users.class);
            UserInfo_DB.getDB(ctx).saveOrUpdate(users);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PrefUtils.putBoolean(ctx, "is_login", true);
        user = users;
        // The forum session gets the id before its user is fetched and given this user's name and
        // picture.
        com.evdanix.kj.kjb.api.UserSession.setUserId(users.getId());
        com.evdanix.kj.kjb.entity.User forumUser = com.evdanix.kj.kjb.api.UserSession.getUser();
        forumUser.setUsername(users.getUsername());
        forumUser.setPicUrl(users.getPicUrl());
        // The forum's user table is emptied and refilled the same way, leaving one row.
        UserDao.deleteAllUser();
        UserDao.saveOrUpUser(forumUser);
    }

    public static void saveUser(Users users, Context ctx) {
        // Same as onLoginSuccess, push alias included.
        onLoginSuccess(users, ctx);
    }

    /** A sign-in (login, registration, completed profile): saved, and push gets the user's alias. */
    public static void onLoginSuccess(Users users, Context ctx) {
        save(users, ctx);
        DisplayUtils.bindPushAlias(ctx, users.getId());
    }

    /**
     * Undoes save step by step: the stored row, the preference, the cache, the forum id and the
     * forum's user rows.
     */
    public static void logout(Context ctx) {
        try {
            UserInfo_DB.getDB(ctx).deleteAll(Users.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PrefUtils.putBoolean(ctx, "is_login", false);
        user = null;
        com.evdanix.kj.kjb.api.UserSession.setUserId(0);
        UserDao.deleteAllUser();
    }

    /** Opens the consult (the question bank's customer-service chat); the chat draws its own title and window. */
    public static void showConsult(Context ctx, String title, int marginTop, String bgUrl) {
        // Only the context reaches ServiceLauncher; title, marginTop and bgUrl are not passed on.
        ServiceLauncher.launch(ctx);
    }
}
