/*
 * Fresco image loading for SimpleDraweeView, with an optional id used both as placeholder and as
 * failure image.
 */
package com.evdanix.living_sdk.core.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用Fresco显示网络图片，placeholder为加载中和失败时显示的图。
 */
public class ImageLoader {

    public static void load(SimpleDraweeView view, String url) {
        // An empty or null URL sets a null Uri instead of parsing an empty string.
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        } else {
            view.setImageURI((Uri) null);
        }
    }

    public static void load(SimpleDraweeView view, String url, int placeholder) {
        // The images are set before load, so the new request already shows them.
        view.getHierarchy().setPlaceholderImage(placeholder);
        view.getHierarchy().setFailureImage(placeholder);
        load(view, url);
    }

    /** 同load，聊天列表用 */
    public static void loadImage(SimpleDraweeView view, String url, int placeholder) {
        load(view, url, placeholder);
    }
}
