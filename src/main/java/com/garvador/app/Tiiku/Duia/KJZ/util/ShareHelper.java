/*
 * Shares through ShareSDK's OnekeyShare with every field supplied by the caller, leaving the
 * platform choice to the user.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享（由用户选平台）：标题与其链接、正文、图片（网络或本地）、网页、评论，以及来源网站与其链接。
 */
public class ShareHelper {

    /**
     * All nine values are handed to OnekeyShare unchanged, nulls included; no platform is set, so
     * the user picks one.
     */
    public static void share(Context context, String title, String titleUrl, String text, String imageUrl,
                             String imagePath, String url, String comment, String site, String siteUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setImagePath(imagePath);
        oks.setUrl(url);
        oks.setComment(comment);
        oks.setSite(site);
        oks.setSiteUrl(siteUrl);
        oks.show(context);
    }
}
