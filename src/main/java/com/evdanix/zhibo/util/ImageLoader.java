/*
 * Wraps Fresco for the live pages: builds image Uris from server paths or app resources and loads
 * them into a SimpleDraweeView. Loading is either plain or through a configured hierarchy (scale
 * type, placeholder, failure image, rounding, border) with an optional decode size. The long load
 * changes the view's hierarchy in place, so its settings stay on the view for later loads.
 */
package com.evdanix.zhibo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.evdanix.tool_core.helper.UrlHelper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 直播页的图片加载(Fresco)。
 */
public class ImageLoader {

    /** 图片地址，相对地址补上图片域名 */
    public static Uri toUri(String url) {
        return UrlHelper.toUri(url);
    }

    /** 应用内的图片资源 */
    public static Uri toResUri(int resId) {
        // The resource id becomes the path, in decimal, under Fresco's local-resource scheme.
        return new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
    }

    public static void load(Context context, SimpleDraweeView view, Uri uri) {
        // Only the uri is set; the hierarchy keeps whatever an earlier load put on it.
        view.setImageURI(uri);
    }

    /**
     * 按width×height解码加载uri；placeholder、failure为加载中、失败时的图，circle为圆形，否则圆角radius，
     * 边框borderWidth、borderColor，缩放方式scaleType，listener收到加载结果。
     */
    public static void load(Context context, SimpleDraweeView view, Uri uri, int width, int height, Drawable placeholder,
                            Drawable failure, boolean circle, int radius, int borderWidth, int borderColor,
                            ScalingUtils.ScaleType scaleType, ControllerListener<ImageInfo> listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setActualImageScaleType(scaleType);
        // A null placeholder or failure image leaves the one already on the hierarchy, which on a
        // reused view is the previous load's.
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        // circle ignores radius; the border is set in both cases.
        RoundingParams rounding = circle ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(radius);
        rounding.setBorder(borderColor, borderWidth);
        hierarchy.setRoundingParams(rounding);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resized only when both sizes are positive, e.g. 300×0 decodes at full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // setOldController lets Fresco reuse the view's current controller rather than start from
        // none.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
