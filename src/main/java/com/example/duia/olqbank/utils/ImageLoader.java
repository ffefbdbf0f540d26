/*
 * Turns resource ids and server picture paths into Uris that Fresco can load, and hands drawee
 * loading, with its placeholder, failure, shape and scale options, to the live module's image
 * loader.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.example.duia.olqbank.api.ApiClient;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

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
        // Null becomes an empty Uri rather than a null one.
        return Uri.parse(url == null ? "" : url);
    }

    /** A picture path of the image server (or a whole address) as a Fresco address; null for none. */
    public static Uri getImageUri(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Any string containing "://" is taken as a full address; otherwise it is added to the
        // image server base, so "a/b.png" becomes that base followed by "a/b.png".
        return toUri(url.contains("://") ? url : ApiClient.getImageBaseUrl() + url);
    }

    public static Uri buildImageUrl(String url) {
        return getImageUri(url);
    }

    /**
     * Shows the picture in the view at the given size (the live pages' loader): the placeholder
     * while it loads, the failure picture when there is none, as a circle or with the corner
     * radius and border given, in the view's own scale type when none is given.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
            Drawable placeholder, Drawable failure, boolean circle, int radius, int borderWidth, int borderColor,
            ScalingUtils.ScaleType scaleType, ControllerListener<ImageInfo> listener) {
        // A null Uri starts no load: the failure drawable takes the placeholder's slot at once.
        if (uri == null) {
            view.getHierarchy().setPlaceholderImage(failure);
            return;
        }
        // With no scale type given, the view keeps the scale type its hierarchy already uses for
        // the actual image.
        com.evdanix.zhibo.util.ImageLoader.load(context, view, uri, width, height, placeholder, failure, circle, radius,
                borderWidth, borderColor, scaleType != null ? scaleType : view.getHierarchy().getActualImageScaleType(),
                listener);
    }
}
