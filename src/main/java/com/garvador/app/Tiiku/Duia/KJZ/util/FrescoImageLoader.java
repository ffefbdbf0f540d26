package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.net.Uri;

/**
 * 图片地址转成Fresco用的Uri（没有协议的地址按http处理）
 */
public class FrescoImageLoader {

    public static Uri getUri(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.startsWith("//") ? "http:" + url : url);
    }
}
