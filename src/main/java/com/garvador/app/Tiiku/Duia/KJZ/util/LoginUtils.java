/*
 * Gives pages one static entry point to the logged-in user and to the consultation source records.
 * The user lives in UserSession, and LoginUserInfoHelper caches it as a UserInfoEntity. Many
 * record, track and report methods just lead into saveXnPosition or trackConsult. The id-like
 * getters all return a new serial number on each call. The current sku comes from the "ssx_sku"
 * preference. It is read through the context given to init, or through the application context
 * before init. refresh copies the sku into DeviceInfo2, while isVip reads the preference directly.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.xn.XnChat;
import com.evdanix.xntongji.XnTongjiUtils;

import com.garvador.app.Tiiku.Duia.KJZ.cache.ACache;

import device.DeviceInfo2;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 当前登录用户（程序的登录数据UserSession）与咨询的来源记录（小能统计的场景、位置、序列号）
 */
public class LoginUtils {

    public static boolean isLogin() {
        return UserSession.isLogin();
    }

    /** 用户id，未登录为"0" */
    public static String getUserId() {
        return String.valueOf(UserSession.getUserId());
    }

    public static String getUserToken() {
        return UserSession.getToken();
    }

    public static String getUserName() {
        return UserSession.getUserName();
    }

    public static String getUserPhone() {
        return UserSession.getMobile();
    }

    public static String getUserEmail() {
        UserInfoEntity user = LoginUserInfoHelper.getInstance().getUserInfo();
        // Callers get "" rather than null when there is no user or no e-mail.
        return user == null || user.getEmail() == null ? "" : user.getEmail();
    }

    /** 登录数据里没有QQ号 */
    public static String getUserQq() {
        return "";
    }

    /** 用手机号登录的用户（个人信息里邮箱一栏显示手机号，不能改） */
    public static boolean isMobileLogin() {
        // Logged in is not enough here: the session must also hold a non-empty mobile number.
        return isLogin() && !android.text.TextUtils.isEmpty(UserSession.getMobile());
    }

    /** 登录成功后保存用户 */
    public static void saveUserInfo(UserInfoEntity user) {
        // The session is filled first and the helper's cache is set after it. getUserInfo then
        // sees matching ids and returns this very object instead of rebuilding one.
        UserSession.login(user.getId(), user.getToken(), user.getMobile(), user.getUsername(), user.getPicUrl(),
                user.getStudentId());
        UserSession.setRegistDate(user.getRegistDate());
        LoginUserInfoHelper.getInstance().setUserInfo(user);
    }

    /** 记下咨询的场景、位置与序列号，供小能统计上报 */
    public static void saveXnPosition(String scene, String position, String serialNumber) {
        XnTongjiUtils.setConsultationParmas(AppContextHelper.getContext(), scene, position, serialNumber);
    }

    /** 准备一次咨询：咨询类型与来源（标题是咨询页的名称） */
    public static void trackConsult(int chatType, String title, String scene, String position, String serialNumber) {
        XnChat.setChatType(chatType);
        saveXnPosition(scene, position, serialNumber);
    }

    /** 指定小能接待组（xnId）的咨询；咨询页只有一个，来源照常记下 */
    public static void trackConsultWithXnId(int chatType, String xnId, String title, String scene, String position,
                                            String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    public static String getUid() {
        return getUserId();
    }

    /** 当前登录用户，未登录时为空的游客用户；没有邮箱时邮箱为"" */
    public static UserInfoEntity getUser() {
        // For a logged-in user this is the helper's cached object. Setting the e-mail to ""
        // therefore also changes what getUserInfo returns later. A guest gets a new empty entity
        // each call.
        UserInfoEntity user = LoginUserInfoHelper.getInstance().getUserInfo();
        if (user == null) {
            user = new UserInfoEntity();
        }
        if (user.getEmail() == null) {
            user.setEmail("");
        }
        return user;
    }

    /** 退出登录 */
    public static void logout() {
        // This drops the cached user and logs the session out.
        LoginUserInfoHelper.getInstance().clearUser();
    }

    /** 本次咨询的序列号：设备号加时间的md5 */
    public static String getSerialNumber() {
        // The current time is part of the input, so calls in different milliseconds give different
        // values. A caller that needs the same number twice must keep the first one.
        return XnTongjiUtils.getSerialNumber(AppContextHelper.getContext(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * createStatId, getTrackingInfo, getTrackId, getRecordTag and getUserKey all return
     * getSerialNumber, so each call yields a new value.
     */
    public static String createStatId() {
        return getSerialNumber();
    }

    public static String getTrackingInfo() {
        return getSerialNumber();
    }

    public static String getTrackId() {
        return getSerialNumber();
    }

    public static String getRecordTag() {
        return getSerialNumber();
    }

    public static void recordEvent(String scene, String position, String serialNumber) {
        saveXnPosition(scene, position, serialNumber);
    }

    public static void recordEvent(int chatType, String title, String scene, String position, String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    public static void trackEvent(int chatType, String title, String scene, String position, String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    public static void recordConsult(int chatType, String title, String scene, String position, String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    /** 未登录的游客 */
    public static boolean isVisitor() {
        return !isLogin();
    }

    public static String getUserKey() {
        return getSerialNumber();
    }

    public static void reportEvent(String scene, String position, String serialNumber) {
        saveXnPosition(scene, position, serialNumber);
    }

    public static void trackEvent(String scene, String position, String serialNumber) {
        saveXnPosition(scene, position, serialNumber);
    }

    public static void reportEventWithId(int chatType, String title, String scene, String position, String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    public static void trackChatEvent(int chatType, String title, String scene, String position, String serialNumber) {
        trackConsult(chatType, title, scene, position, serialNumber);
    }

    /**
     * Only the application context is kept, so a static field never holds on to an activity.
     */
    private static Context context;

    /** refresh 用这个上下文读当前项目（没给时用应用的上下文） */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** 程序的当前项目换成刚选的项目（"ssx_sku"），会员等以它为准 */
    public static void refresh() {
        DeviceInfo2.setSkuId(context != null ? context : AppContextHelper.getContext(), getCurrentSku());
    }

    /** 当前项目（"ssx_sku"，没选过为1） */
    public static int getCurrentSku() {
        // If no sku has been chosen, the default is 1.
        return PreferenceUtils.getInt(context != null ? context : AppContextHelper.getContext(), "ssx_sku", 1);
    }

    /** 是否是当前项目的会员 */
    public static boolean isVip() {
        return UserSession.isVip(getCurrentSku());
    }

    /** 用户是会员的项目：当前项目是会员时为它，否则为"0" */
    public static String getSkuIds() {
        // Only the current sku is checked: a VIP of current sku 5 gives "5", anyone else "0".
        return isVip() ? String.valueOf(getCurrentSku()) : "0";
    }

    /** 换项目前清掉上一个项目的缓存 */
    public static void clearCache() {
        // The whole ACache of the application context is cleared, not only the entries of one sku.
        ACache.get(AppContextHelper.getContext()).clear();
    }

    /** 选了项目之后：程序的当前项目随之更换 */
    public static void initAfterSkuSelect(Context ctx) {
        // init must run first so that refresh reads the sku through the given context.
        init(ctx);
        refresh();
    }
}
