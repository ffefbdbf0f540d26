/*
 * A mutable holder posted with a banner click, carrying a type plus the topic, category, url and
 * value that the type leads to.
 */
package com.example.welcome_banner;

/**
 * 启动页广告的点击(EventBus)：type为点击类型(-1未点击)，及各类型的去向
 */
public class BannerClickEvent {

    /**
     * When never set this is 0, not -1, so a sender must set -1 explicitly to mark that nothing
     * was clicked.
     */
    private int type;

    private int topicId;

    private int categoryId;

    private String url;

    private String toValue;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }
}
