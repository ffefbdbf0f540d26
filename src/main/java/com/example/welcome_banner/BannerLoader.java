/*
 * Parses the banner JSON that WelcomeBanner.update saved, and turns every unusable case into null.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 读出本地保存的启动页广告；没有广告或没有广告图时为null
 */
public class BannerLoader {

    public static WelcomeBanner getBanner(Context context) {
        String json = WelcomeBanner.prefs(context).getString(WelcomeBanner.KEY_BANNER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            WelcomeBanner banner = new Gson().fromJson(json, WelcomeBanner.class);
            return banner == null || TextUtils.isEmpty(banner.getLogoImg()) ? null : banner;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
