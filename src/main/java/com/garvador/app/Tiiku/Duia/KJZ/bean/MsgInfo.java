/*
 * One notice as stored by MsgInfoDao, which writes every field of it. The DAO reads rows back with
 * findAllBySkuId and fills all fields except hasClean.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 一条重要通知：类型（1/2 网页，3 弹窗，5 咨询），所属sku（0 为全部），是否已读、已清空
 */
public class MsgInfo {

    private int msgId;
    private String title;
    private String content;
    /**
     * A value of 0 marks a notice for every project: MsgInfoDao.findAllBySkuId returns those rows
     * alongside the requested sku.
     */
    private int skuId;
    /**
     * The sort key for the notice list, which MsgInfoDao orders newest first.
     */
    private long publishTime;
    private String msgImgUrl;
    private String url;
    /**
     * Kept as a string even though the kinds are numbered, and stored in a TEXT column.
     */
    private String msgType;
    private boolean hasRead;
    /**
     * There is no setter, so this stays false on every object the DAO builds; that query already
     * skips cleared rows.
     */
    private boolean hasClean;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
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

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getMsgImgUrl() {
        return msgImgUrl;
    }

    public void setMsgImgUrl(String msgImgUrl) {
        this.msgImgUrl = msgImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isHasClean() {
        return hasClean;
    }
}
