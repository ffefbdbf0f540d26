/*
 * Writes every argument under its own key in the private "userinfo_config" preferences. A later
 * init overwrites all of the keys, and passing a null string removes that key instead of storing a
 * value.
 */
package com.evdanix.userinfo.config;

import android.content.Context;

/**
 * 用户信息上报的配置：启动时记下用户、登录状态、项目、客户端、手机号、是否咨询过、网络与IP，
 * 之后的上报从"userinfo_config"里读。空着的几项是启动时还没有的信息（昵称、渠道等）。
 */
public class UserInfoConfig {

    public static void init(Context context, int userId, String userName, int loginState, int skuId,
                            String channel, String clientInfo, String province, String city, String examTime,
                            String profession, String mobile, int consulted, String networkType, String ip) {
        // All fifteen values go into a single editor, so readers see either none or all of them.
        // apply updates memory at once and writes to disk in the background, so init returns
        // without waiting.
        context.getSharedPreferences("userinfo_config", Context.MODE_PRIVATE).edit()
                .putInt("userId", userId)
                .putString("userName", userName)
                .putInt("loginState", loginState)
                .putInt("skuId", skuId)
                .putString("channel", channel)
                .putString("clientInfo", clientInfo)
                .putString("province", province)
                .putString("city", city)
                .putString("examTime", examTime)
                .putString("profession", profession)
                .putString("mobile", mobile)
                .putInt("consulted", consulted)
                .putString("networkType", networkType)
                .putString("ip", ip)
                .apply();
    }
}
