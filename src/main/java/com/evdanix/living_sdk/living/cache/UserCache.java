/*
 * Immutable pair of user id and name, built anew from UserSession by each LivingCache.getUserCache
 * call.
 */
package com.evdanix.living_sdk.living.cache;

/**
 * 直播间里登录用户的信息。
 */
public class UserCache {
    private final int userId;
    private final String userName;

    public UserCache(int userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
