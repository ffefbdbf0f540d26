/*
 * Builds the banner image's full address by passing the path to UrlHelper.getFullUrl.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.tool_core.helper.UrlHelper;

/**
 * 广告图地址：相对地址补上图片域名
 */
public class ImageUrlUtils {

    public static String getImageUrl(Context context, String path) {
        return UrlHelper.getFullUrl(path);
    }
}
