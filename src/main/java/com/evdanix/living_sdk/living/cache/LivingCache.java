package com.evdanix.living_sdk.living.cache;

/**
 * 直播模块的进程内状态：当前用户是否会员(应用在会员状态变化时写入)。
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
}
