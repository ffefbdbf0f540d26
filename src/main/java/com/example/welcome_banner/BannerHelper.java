/*
 * Shows the splash banner only when BannerLoader returns a parsed banner with an image.
 */
package com.example.welcome_banner;

import android.content.Context;

/**
 * 启动时是否展示启动页广告：本地保存有广告时展示
 */
public class BannerHelper {

    public static boolean shouldShowBanner(Context context) {
        return BannerLoader.getBanner(context) != null;
    }
}
