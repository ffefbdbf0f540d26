/*
 * Process-wide singleton. The vip flag is set from outside, and the current user is read live from
 * UserSession on every call.
 */
package com.evdanix.living_sdk.living.cache;

import com.evdanix.tool_core.helper.UserSession;

/**
 * 直播模块的进程内状态：当前用户是否会员(应用在会员状态变化时写入)，登录的用户。
 */
public class LivingCache {

    private static final LivingCache INSTANCE = new LivingCache();

    private boolean vip;

    public static LivingCache getInstance() {
        return INSTANCE;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** 登录的用户，未登录时为null */
    public UserCache getUserCache() {
        // Builds a fresh UserCache each time; the long user id is narrowed to int.
        return UserSession.isLogin() ? new UserCache((int) UserSession.getUserId(), UserSession.getUserName()) : null;
    }
}
