/*
 * Turns image addresses into Uris for Fresco and shows them in a SimpleDraweeView. Each load
 * overload builds on the one before, adding a placeholder and then a decode size.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 图片地址转成Fresco用的Uri（没有协议的地址按http处理），及把网络图片显示到SimpleDraweeView上
 * （可带占位图，可按给定宽高缩小解码）。
 */
public class FrescoImageLoader {

    public static Uri getUri(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.startsWith("//") ? "http:" + url : url);
    }

    public static void load(Context context, SimpleDraweeView view, String url) {
        // A null url gives a null Uri, which clears the view.
        view.setImageURI(getUri(url));
    }

    public static void load(Context context, SimpleDraweeView view, String url, int placeholderRes) {
        // Set before loading, so the placeholder shows while the image downloads.
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        load(context, view, url);
    }

    public static void load(Context context, SimpleDraweeView view, String url, int placeholderRes, int width, int height) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        Uri uri = getUri(url);
        if (uri == null) {
            // The cast picks the Uri overload of setImageURI; the view then shows only the
            // placeholder.
            view.setImageURI((Uri) null);
            return;
        }
        // Reusing the old controller lets Fresco recycle it. ResizeOptions decodes the bitmap at
        // about width by height, which saves memory for large sources.
        view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .build());
    }
}
