/*
 * Small string checks: joining a broadcast action name, testing for an http(s) address, and
 * rejecting blank or "null" text.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * 字符串检查：有效网址、广播动作名
 */
public class StringCheckUtils {

    /** 广播动作名：包名加后缀 */
    public static String buildAction(String packageName, String suffix) {
        // The two parts are joined directly, so the suffix must include any separator it needs,
        // for example "com.x" + ".REFRESH".
        return packageName + suffix;
    }

    /** 是否为http(s)网址 */
    public static boolean isValidUrl(String url) {
        // Leading and trailing spaces are removed before the check; null and "" give false.
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url.trim());
    }

    /** 不为空且不是"null" */
    public static boolean isValid(String text) {
        // The "null" match is case-sensitive after trimming, so " null " is rejected but "NULL"
        // passes.
        return !TextUtils.isEmpty(text) && !"null".equals(text.trim());
    }
}
