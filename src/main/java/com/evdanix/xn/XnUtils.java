/*
 * Stores chat-client registration in the private "meiqia_client" preferences: setMeiQiaId keeps
 * the group id, and startChat keeps the client id, the mobile number and countDown. getPrefix
 * reads the device's ANDROID_ID for guest ids.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * 美洽咨询的客户登记：当前项目的美洽分组id，及咨询客户的id（登录用户为用户id+项目+分组，游客为设备前缀+分组）与手机号。
 */
public class XnUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("meiqia_client", Context.MODE_PRIVATE);
    }

    public static void setMeiQiaId(Context context, String meiQiaId) {
        prefs(context).edit().putString("meiQiaId", meiQiaId).apply();
    }

    /** 登记咨询的客户；countDown 为登录页验证码的倒计时配置，随客户信息记下 */
    public static void startChat(Context context, String clientId, String mobile, int countDown) {
        // Only records the values in one edit, written to disk in the background; no chat is
        // opened here.
        prefs(context).edit().putString("clientId", clientId).putString("mobile", mobile)
                .putInt("countDown", countDown).apply();
    }

    /** 游客的客户id前缀：设备号 */
    public static String getPrefix(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is returned as an empty string, so callers get a String either way.
        return id == null ? "" : id;
    }
}
