package com.evdanix.tool_core.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用Fresco显示图片：资源图(静态或动图自动播放)，网络图(失败或为空时显示占位图)。
 */
public class ImageHelper {

    private static Uri resUri(int resId) {
        return Uri.parse("res://" + AppContextHelper.getContext().getPackageName() + "/" + resId);
    }

    public static void loadStatic(SimpleDraweeView view, int resId) {
        view.setImageURI(resUri(resId));
    }

    public static void loadAnimated(SimpleDraweeView view, int resId) {
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(resUri(resId))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    public static void loadImage(SimpleDraweeView view, String url, int placeholderResId) {
        view.getHierarchy().setPlaceholderImage(placeholderResId);
        view.getHierarchy().setFailureImage(placeholderResId);
        // An empty or null url sets a null URI, so the placeholder shows; a failed load shows the
        // same image.
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(UrlHelper.getFullUrl(url)));
    }
}
