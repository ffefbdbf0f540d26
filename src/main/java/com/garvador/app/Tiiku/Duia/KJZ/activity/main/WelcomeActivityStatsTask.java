/*
 * Gathers client, network and user details and reports them at startup to the user-info and
 * statistics libraries. It first initializes app-wide utilities, then configures user info with
 * the user id, mobile number, a login flag, the stored sku and network details. Last, it derives
 * the mobile type and sku id values and passes them with the user id to the statistics startup
 * call.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.text.TextUtils;

import com.evdanix.userinfo.config.UserInfoConfig;
import com.evdanix.xntongji.XnTongjiCall;
import com.garvador.app.Tiiku.Duia.KJZ.util.AppInitUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

class WelcomeActivityStatsTask implements Runnable {


    final WelcomeActivity welcomeActivity;

    WelcomeActivityStatsTask(WelcomeActivity welcomeactivity) {
        welcomeActivity = welcomeactivity;
    }

    public void run() {
        String s = NetworkUtils.getClientInfo();
        AppInitUtils.init(welcomeActivity.getApplication());
        // The login flag is 1 or 0, the "ssx_sku" preference defaults to 1 and "xnisask" defaults
        // to 0.
        UserInfoConfig.init(welcomeActivity.getBaseContext(), LoginUtils.getUser().getId(), "", LoginUtils.isLogin() ? 1 : 0, PreferenceUtils.getInt(welcomeActivity.getApplication(), "ssx_sku", 1), "", s, "", "", "", "", LoginUtils.getUser().getMobile(), PreferenceUtils.getInt(welcomeActivity, "xnisask", 0), NetworkUtils.getNetworkType(), NetworkUtils.getIpAddress());
        // The current sku is reported only when a sku name is stored.
        int i = LoginUtils.getCurrentSku();
        String skuids = LoginUtils.getSkuIds();
        String userid = LoginUtils.getUserId();

        int mobileType;
        String skuId;
        // Without a stored sku name the mobile type is reported as -1
        if (TextUtils.isEmpty(PreferenceUtils.getString(welcomeActivity, "ssx_skuName", ""))) {
            mobileType = -1;
        } else {
            mobileType = i;
        }
        // A sku list of exactly "0" is reported as "-1"; any other value passes through unchanged.
        if (skuids.equals("0")) {
            skuId = "-1";
        } else skuId = skuids;
        XnTongjiCall.startup(welcomeActivity.getApplication(), mobileType, userid, skuId);
    }
}
