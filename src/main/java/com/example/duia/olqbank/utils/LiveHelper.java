package com.example.duia.olqbank.utils;

import com.evdanix.living_sdk.living.cache.LivingCache;
import com.example.duia.olqbank.bean.Users;

/** Tells the live classes who is signed in: a vip user (vip "1") sees the vip classes; null signs out. */
public class LiveHelper {

    public static void setUserInfo(Users user) {
        LivingCache.getInstance().setVip(user != null && "1".equals(user.getVip()));
    }
}
