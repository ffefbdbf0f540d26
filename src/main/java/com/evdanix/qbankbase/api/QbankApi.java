/*
 * Static setters and getters over two stores: plain values in preferences, and the SKU and subject
 * fields of VersionInfo. getCourseId and getChannelId read the same field, and so do setSubjectId,
 * saveSubjectId and setSubjectCode. Listeners hear of changes only through refresh(), which posts
 * an EventMsg with HOME_REFRESH_MSG_CODE on the default EventBus.
 */
package com.evdanix.qbankbase.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.VersionInfo;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.tool_core.helper.AppContextHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * What the host app tells the question bank: the user, VIP state, SKU, chosen subject and server
 * environment. The user, VIP state and environment are kept in the "qbank_api" SharedPreferences, the
 * SKU and subject in VersionInfo ("qbank-setting"), so that they outlive the process;
 * refresh() asks the question bank's home pages to reload.
 */
public class QbankApi {
    private static final String PREFS = "qbank_api";

    /**
     * Looked up again on every call through the app-wide context; Android caches the preferences
     * object, so repeat calls stay cheap.
     */
    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setApiEnv(int apiEnv) {
        prefs().edit().putInt("api_env", apiEnv).apply();
    }

    public static void setUser(Users users) {
        // A null user is stored as id 0. For example, setUser(null) then getUserId() returns 0,
        // and LoginManager.isLogin() is false.
        prefs().edit().putLong("user_id", users == null ? 0 : users.getId()).apply();
    }

    public static long getUserId() {
        // 0 also when no user was ever set.
        return prefs().getLong("user_id", 0);
    }

    public static void setVip(boolean vip) {
        prefs().edit().putBoolean("vip", vip).apply();
    }

    public static boolean isVip() {
        return prefs().getBoolean("vip", false);
    }

    public static void setSkuId(int skuId) {
        // Written straight into VersionInfo, so getCourseId and getChannelId return the new value
        // at once.
        info().setSkuCode(skuId);
    }

    /** The SKU set by setSkuId is the question bank's course; 0 before the host sets one. */
    public static int getCourseId() {
        return info().getSkuCode();
    }

    /** The channel is the SKU the host app set (MeFragment hides entries for SKUs 752 and 755). */
    public static int getChannelId() {
        return info().getSkuCode();
    }

    /** 0 means no subject has been chosen yet. */
    public static int getSubjectId() {
        return info().getSubjectCode();
    }

    public static void setSubjectId(int subjectId) {
        info().setSubjectCode(subjectId);
    }

    public static void saveSubjectId(int subjectId) {
        setSubjectId(subjectId);
    }

    /** A subject's code is its id: the default subject picked by its code makes getSubjectId non-zero. */
    public static void setSubjectCode(int subjectCode) {
        setSubjectId(subjectCode);
    }

    public static String getSubjectName() {
        return info().getSubjectName();
    }

    public static void setSubjectName(String subjectName) {
        info().setSubjectName(subjectName);
    }

    /** The SKU and subject live in VersionInfo, where the question bank's pages read them. */
    private static VersionInfo info() {
        return VersionInfo.getInstance(AppContextHelper.getContext());
    }

    public static void refresh() {
        // Only eventCode is set; obj stays null for the receivers.
        EventMsg message = new EventMsg();
        message.eventCode = EventMsg.HOME_REFRESH_MSG_CODE;
        EventBus.getDefault().post(message);
    }
}
