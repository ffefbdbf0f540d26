/*
 * Read-only share content: text and an image address for one channel, plus separate Weibo text and
 * link. All four stay null unless filled from outside.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 一处分享的内容：分享文字、图片地址，微博的文字与链接
 */
public class ShareContentVo {

    private String txContent;
    private String txUrl;
    private String weiboContent;
    private String weiboLink;

    public String getTxContent() {
        return txContent;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public String getWeiboLink() {
        return weiboLink;
    }
}
