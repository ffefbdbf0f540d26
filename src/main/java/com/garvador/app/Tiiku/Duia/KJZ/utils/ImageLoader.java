/*
 * Thin static entry points for loading home-page images into SimpleDraweeView, forwarding every
 * argument to FrescoImageLoader. The resized variant passes a target width and height in addition
 * to the placeholder.
 */
package com.garvador.app.Tiiku.Duia.KJZ.utils;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoImageLoader;

/**
 * 首页的网络图片：带占位图显示，大图按给定宽高缩小解码（交给 util.FrescoImageLoader）。
 */
public class ImageLoader {

    /**
     * Loads url into view with the placeholder resource shown until it arrives.
     */
    public static void load(Context context, SimpleDraweeView view, String url, int placeholderRes) {
        FrescoImageLoader.load(context, view, url, placeholderRes);
    }

    /**
     * Same as load, but width and height are passed on for scaled-down decoding.
     */
    public static void loadResized(Context context, SimpleDraweeView view, String url, int placeholderRes,
                                   int width, int height) {
        FrescoImageLoader.load(context, view, url, placeholderRes, width, height);
    }
}
