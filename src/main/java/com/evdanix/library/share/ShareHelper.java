/*
 * Shows a list dialog of the builder's share items and, on a pick, either runs the item's own
 * click listener or fills Platform.ShareParams from the builder and shares through ShareSDK. The
 * builder's OnShareListener runs last, so it can override any parameter. With no Activity
 * available, OnekeyShare is used instead.
 */
package com.evdanix.library.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareItem;
import com.garvador.app.Tiiku.Duia.KJZ.util.WeiboShareContent;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享：先选平台（builder给的平台，默认微信好友、朋友圈），再把标题、内容、链接、图片交给该平台。
 * 选定平台后、真正分享前回调builder的OnShareListener。
 */
public class ShareHelper {

    public static void share(Context context, ShareBuilder builder) {
        showShare(context, builder);
    }

    /** 分享网页，图片给的是网址；分享到微博时用微博的文字与链接 */
    public static void share(Context context, String title, String content, String url, final String imageUrl,
                             final WeiboShareContent weibo) {
        // The listener puts imageUrl on every platform; for SinaWeibo with weibo set, content A
        // and link B become the text "A B", and B also becomes the URL.
        showShare(context, new ShareBuilder().setTitle(title).setContent(content).setUrl(url)
                .setShareListener((platform, params) -> {
                    params.setImageUrl(imageUrl);
                    if (weibo != null && "SinaWeibo".equals(platform.getName())) {
                        params.setText(weibo.getContent() + " " + weibo.getLink());
                        params.setUrl(weibo.getLink());
                    }
                }));
    }

    public static void showShare(Context context, final ShareBuilder builder) {
        final Context ctx = context;
        // A dialog needs an Activity, so a non-Activity context falls back to the top Activity.
        Activity host = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        final List<ShareItem> items = builder.getShareItems();
        if (host == null) {
            // 没有可显示选择框的页面时交给一键分享
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(builder.getTitle());
            oks.setText(builder.getContent());
            oks.setUrl(builder.getUrl());
            oks.setImagePath(builder.getImagePath());
            oks.show(ctx);
            return;
        }
        // Names follow the list order, so the dialog's index picks the same item.
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(host).setItems(names, (dialog, which) -> {
            ShareItem item = items.get(which);
            if (item.getOnClickListener() != null) {
                // An item with its own listener only runs it, with a null view, and shares
                // nothing.
                item.getOnClickListener().onClick(null);
                return;
            }
            Platform platform = ShareSDK.getPlatform(ctx, item.getPlatform());
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(builder.getTitle());
            params.setText(builder.getContent());
            params.setUrl(builder.getUrl());
            params.setImagePath(builder.getImagePath());
            // An imageRes of 0 means none, so no bitmap is decoded.
            if (builder.getImageRes() != 0) {
                params.setImageData(BitmapFactory.decodeResource(ctx.getResources(), builder.getImageRes()));
            }
            // With no URL the share goes out as an image; with one it goes out as a web page.
            params.setShareType(builder.getUrl() == null ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
            if (builder.getShareListener() != null) {
                builder.getShareListener().onShare(platform, params);
            }
            platform.share(params);
        }).show();
    }
}
