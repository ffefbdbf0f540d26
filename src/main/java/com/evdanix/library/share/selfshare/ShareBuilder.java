/*
 * Mutable holder for one share, set through chained setters that return this. ShareHelper reads it
 * when an item is picked, so changes made before then count.
 */
package com.evdanix.library.share.selfshare;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一次分享的内容：标题、内容、链接、图片（资源或文件），可选的平台列表，和选定平台后的回调。
 */
public class ShareBuilder {

    private String title;
    private String content;
    private String url;
    /**
     * 0 means no resource image; ShareHelper decodes it only when it is non-zero.
     */
    private int imageRes;
    private String imagePath;
    /**
     * null until set or until getShareItems fills in the defaults.
     */
    private List<ShareItem> shareItems;
    private OnShareListener shareListener;

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public ShareBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public ShareBuilder setShareItems(List<ShareItem> shareItems) {
        this.shareItems = shareItems;
        return this;
    }

    public ShareBuilder setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    /**
     * Second name for setShareListener; both set the same field.
     */
    public ShareBuilder setOnShareListener(OnShareListener shareListener) {
        return setShareListener(shareListener);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** 没给平台时是微信好友、朋友圈 */
    public List<ShareItem> getShareItems() {
        // The defaults are made once and stored, so later calls return that same list; setting
        // null again brings fresh defaults on the next call.
        if (shareItems == null) {
            shareItems = new ArrayList<>();
            shareItems.add(new ShareItem("微信好友", ShareIconRes.WECHAT, Wechat.NAME, null));
            shareItems.add(new ShareItem("朋友圈", ShareIconRes.WECHAT_MOMENTS, WechatMoments.NAME, null));
        }
        return shareItems;
    }

    public OnShareListener getShareListener() {
        return shareListener;
    }
}
