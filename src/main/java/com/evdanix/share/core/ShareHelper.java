package com.evdanix.share.core;

import android.content.Context;

import com.garvador.app.Tiiku.Duia.KJZ.util.WeiboShareContent;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享网页：标题、文字、链接、图片，分享到微博时用微博的文字与链接
 */
public class ShareHelper {

    public static void share(Context context, String title, String content, String url, String imageUrl,
                             WeiboShareContent weibo) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        if (weibo != null) {
            oks.setComment(weibo.getContent() + " " + weibo.getLink());
        }
        oks.show(context);
    }
}
