/*
 * Holds the logged-in user in a private preferences file that every getter reads afresh, so values
 * survive restarts and a write through apply is visible to the next read at once. login writes the
 * identity fields together; the student, VIP and followed-SKU data come from separate setters;
 * logout clears the whole file. Login state depends only on the stored user id, and the VIP and
 * follow checks also require it. The singleton instance tracks the current foreground Activity and
 * page in memory only.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 登录用户：id、token、手机号、昵称、头像、学员信息与VIP项目，保存在SharedPreferences里，
 * 重启后仍然有效；另记录当前在前台的页面。userId大于0即为已登录。
 */
public class UserSession {

    private static final String PREFS = "tool_core_user_session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_STUDENT_ID = "student_id";
    private static final String KEY_REGIST_DATE = "regist_date";
    private static final String KEY_ADMIN_ID = "admin_id";
    private static final String KEY_CLASS_ID = "class_id";
    private static final String KEY_VIP_SKUS = "vip_skus";
    private static final String KEY_FOLLOWED_SKUS = "followed_skus";

    /**
     * Only the page-tracking fields live on this instance; all stored user data is reached through
     * static methods.
     */
    private static final UserSession INSTANCE = new UserSession();

    /**
     * Held weakly so the session does not keep a finished Activity alive; read back through
     * getCurrentActivity.
     */
    private WeakReference<Activity> currentActivity;
    private String currentPage;
    private boolean foreground;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- 登录、退出 ----

    /** 登录成功后保存用户 */
    public static void login(long userId, String token, String mobile, String userName, String avatarUrl, int studentId) {
        // One editor commits all six fields together. Fields not passed here, such as the VIP set,
        // class id and regist date, keep their earlier stored values until logout.
        prefs().edit()
                .putLong(KEY_USER_ID, userId)
                .putString(KEY_TOKEN, token)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_AVATAR, avatarUrl)
                .putInt(KEY_STUDENT_ID, studentId)
                .apply();
    }

    /** 注册时间(毫秒)，登录回答里的registDate */
    public static void setRegistDate(long registDate) {
        prefs().edit().putLong(KEY_REGIST_DATE, registDate).apply();
    }

    public static long getRegistDate() {
        return prefs().getLong(KEY_REGIST_DATE, 0);
    }

    /** 学员的班级信息：管理员id(0为非管理员)与当前班级 */
    public static void setStudentInfo(int studentId, int adminId, int classId) {
        // Also overwrites the studentId that login saved.
        prefs().edit().putInt(KEY_STUDENT_ID, studentId).putInt(KEY_ADMIN_ID, adminId).putInt(KEY_CLASS_ID, classId).apply();
    }

    /** 用户是VIP学员的项目 */
    public static void setVipSkus(Set<String> skuIds) {
        // The set is copied before storing, so later changes to the caller's set are not saved; a
        // null argument makes the HashSet constructor throw.
        prefs().edit().putStringSet(KEY_VIP_SKUS, new HashSet<>(skuIds)).apply();
    }

    /** 用户已关注的项目 */
    public static void setFollowedSkus(Set<String> skuIds) {
        prefs().edit().putStringSet(KEY_FOLLOWED_SKUS, new HashSet<>(skuIds)).apply();
    }

    public static Set<String> getFollowedSkus() {
        // Gives an empty set when nothing was stored; unlike isFollowedSku, it does not check
        // login.
        return prefs().getStringSet(KEY_FOLLOWED_SKUS, new HashSet<String>());
    }

    /** 退出登录：清除保存的用户 */
    public static void logout() {
        // Removes every key in this file, including regist date, student data and both SKU sets,
        // so getUserId falls back to 0 and isLogin becomes false.
        prefs().edit().clear().apply();
    }

    // ---- 登录状态 ----

    public static boolean isLogin() {
        // A user id of 0 (the default when absent) or a negative id counts as logged out.
        return getUserId() > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isActive() {
        return isLogin();
    }

    // ---- 用户信息 ----

    /** 未登录为0 */
    public static long getUserId() {
        return prefs().getLong(KEY_USER_ID, 0);
    }

    public static long userId() {
        return getUserId();
    }

    public static String getUserName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public static String getMobile() {
        return prefs().getString(KEY_MOBILE, "");
    }

    public static String mobile() {
        return getMobile();
    }

    public static String getPhone() {
        return getMobile();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static String getUserToken() {
        return getToken();
    }

    public static String getLoginToken() {
        return getToken();
    }

    public static String getAvatarUrl() {
        return prefs().getString(KEY_AVATAR, "");
    }

    public static String avatar() {
        return getAvatarUrl();
    }

    public static int getStudentId() {
        return prefs().getInt(KEY_STUDENT_ID, 0);
    }

    public static int getAdminId() {
        return prefs().getInt(KEY_ADMIN_ID, 0);
    }

    public static int getClassId() {
        return prefs().getInt(KEY_CLASS_ID, 0);
    }

    // ---- VIP与关注 ----

    private static boolean inSet(String key, long skuId) {
        // Ids are stored as strings, so skuId 12 is looked up as "12". When logged out the answer
        // is false even if a set is still stored.
        return isLogin() && prefs().getStringSet(key, new HashSet<String>()).contains(String.valueOf(skuId));
    }

    /** 是否是任一项目的VIP */
    public static boolean isVip() {
        // A logged-in user whose VIP set is empty or was never saved is not VIP.
        return isLogin() && !prefs().getStringSet(KEY_VIP_SKUS, new HashSet<String>()).isEmpty();
    }

    public static boolean isVip(long skuId) {
        return inSet(KEY_VIP_SKUS, skuId);
    }

    public static boolean isVip(int skuId) {
        // Widening to long gives the same string key as the long overload, so int and long ids
        // match the same entries.
        return isVip((long) skuId);
    }

    public static boolean isSkuVip(long skuId) {
        return isVip(skuId);
    }

    public static boolean isSkuVip(int skuId) {
        return isVip((long) skuId);
    }

    /** 1 为该项目VIP，0 不是 */
    public static int getVipStatus(long skuId) {
        return isVip(skuId) ? 1 : 0;
    }

    /** 当前项目的VIP才可报名 */
    public static boolean isAllowed(long skuId) {
        return isVip(skuId);
    }

    public static boolean isFollowedSku(long skuId) {
        return inSet(KEY_FOLLOWED_SKUS, skuId);
    }

    // ---- 当前页面 ----

    public void setCurrentActivity(Activity activity, String page) {
        currentActivity = new WeakReference<>(activity);
        currentPage = page;
    }

    public Activity getCurrentActivity() {
        // Returns null both before any setCurrentActivity call and after the Activity has been
        // garbage-collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setForeground(boolean foreground) {
        // Held only in memory, so it starts as false in a new process.
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
