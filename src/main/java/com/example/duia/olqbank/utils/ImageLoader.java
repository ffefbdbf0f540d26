package com.example.duia.olqbank.utils;

import android.net.Uri;

/** Fresco addresses of the app's own drawables and of images on the server. */
public class ImageLoader {

    /** The Fresco address of a drawable or mipmap of the app. */
    public static Uri getResUri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri getResourceUri(int resId) {
        return getResUri(resId);
    }

    public static Uri getDrawableUri(int resId) {
        return getResUri(resId);
    }

    public static Uri resourceUri(int resId) {
        return getResUri(resId);
    }

    public static Uri toUri(String url) {
        return Uri.parse(url == null ? "" : url);
    }
}
