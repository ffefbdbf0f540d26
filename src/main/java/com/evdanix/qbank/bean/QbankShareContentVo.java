/*
 * A serializable holder of share content: a state code, a title, the text, a link and an image
 * link, each null or 0 until set.
 */
package com.evdanix.qbank.bean;

/**
 * The share text of the question bank (appShare/findCommonShareList).
 */
public class QbankShareContentVo implements java.io.Serializable {
    private int state;
    private String title;
    private String content;
    /**
     * url and picUrl are two separate links, kept as plain strings with no checks.
     */
    private String url;
    private String picUrl;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
