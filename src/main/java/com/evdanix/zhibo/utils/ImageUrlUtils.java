/*
 * Builds a full image url through UrlHelper and appends suffix as given, a null suffix meaning
 * none.
 */
package com.evdanix.zhibo.utils;

import android.content.Context;

import com.evdanix.tool_core.helper.UrlHelper;

/**
 * 直播课程图片的地址：相对地址补上图片域名，再接上尺寸后缀suffix
 */
public class ImageUrlUtils {

    public static String getImageUrl(Context context, String url, String suffix) {
        return UrlHelper.getFullUrl(url) + (suffix == null ? "" : suffix);
    }
}
