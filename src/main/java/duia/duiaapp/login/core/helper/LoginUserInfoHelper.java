/*
 * Keeps one process-wide UserInfoEntity built from UserSession. Repeated getUserInfo calls within
 * a login return the same object, so changes made to it stay visible. The cache is rebuilt when
 * the session's user id differs from the cached id, and dropped when the session is logged out.
 * setUserInfo replaces the cache; clearUser empties it and logs the session out.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.UserSession;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * 登录用户的读取：是否登录、用户信息、学号、退出。数据来自{@link UserSession}。
 */
public class LoginUserInfoHelper {

    /** 学号回调 */
    public interface SidCallback {
        void onSid(String sid);
    }

    private static final LoginUserInfoHelper INSTANCE = new LoginUserInfoHelper();

    private UserInfoEntity userInfo;

    public static LoginUserInfoHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserSession.isLogin();
    }

    public long getUserId() {
        return UserSession.getUserId();
    }

    /** 当前登录用户，未登录为null；同一登录期间返回同一个对象（保存用户后为保存的那个） */
    public synchronized UserInfoEntity getUserInfo() {
        // The login check comes first, so a logged-out session never returns an earlier user.
        if (!isLogin()) {
            userInfo = null;
            return null;
        }
        // Ids are compared as int. If the cache holds user 7 and the session now holds user 8, the
        // entity is rebuilt from the session.
        if (userInfo == null || userInfo.getId() != (int) UserSession.getUserId()) {
            userInfo = new UserInfoEntity();
            userInfo.setId((int) UserSession.getUserId());
            userInfo.setToken(UserSession.getToken());
            userInfo.setMobile(UserSession.getMobile());
            userInfo.setUsername(UserSession.getUserName());
            userInfo.setPicUrl(UserSession.getAvatarUrl());
            userInfo.setStudentId(UserSession.getStudentId());
            userInfo.setRegistDate(UserSession.getRegistDate());
        }
        return userInfo;
    }

    public UserInfoEntity getUser() {
        return getUserInfo();
    }

    /** 保存用户后，当前登录用户即为它 */
    public synchronized void setUserInfo(UserInfoEntity user) {
        userInfo = user;
    }

    /** 学号，未分配时为"" */
    public String getSid() {
        int studentId = UserSession.getStudentId();
        // A student id of 0 or below means none is assigned.
        return studentId > 0 ? String.valueOf(studentId) : "";
    }

    public void getUserSid(SidCallback callback) {
        // The callback runs at once, on the caller's thread.
        callback.onSid(getSid());
    }

    /** 退出登录 */
    public synchronized void clearUser() {
        userInfo = null;
        UserSession.logout();
    }

    /** 不显示咨询入口的项目，目前没有 */
    public boolean isSpecialSku(long skuId) {
        return false;
    }
}
