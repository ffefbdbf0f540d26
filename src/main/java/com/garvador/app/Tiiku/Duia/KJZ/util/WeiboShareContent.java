/*
 * Immutable holder for the text and link of a Weibo share.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

/**
 * 分享到微博的文字与链接
 */
public class WeiboShareContent {

    /**
     * Both fields are set once in the constructor and may be null.
     */
    private final String content;
    private final String link;

    public WeiboShareContent(String content, String link) {
        this.content = content;
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
