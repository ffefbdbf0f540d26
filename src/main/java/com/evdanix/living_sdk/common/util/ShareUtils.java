/*
 * Builds the share text for a live class and hands it to ShareHelper with no image URL and no
 * Weibo content.
 */
package com.evdanix.living_sdk.common.util;

import android.app.Activity;

import com.evdanix.library.share.ShareHelper;

/**
 * 分享直播：标题、sku名称作内容、直播页链接；type 1为公开课，2为班级课，className为班级名。
 */
public class ShareUtils {

    public static void share(Activity activity, String title, String skuName, String url, int type, String className) {
        // Only type 2 with a class name adds it: skuName "X" and className "Y" give "X Y"; every
        // other case gives skuName alone.
        String content = type == 2 && className != null ? skuName + " " + className : skuName;
        ShareHelper.share(activity, title, content, url, null, null);
    }
}
