/*
 * Plain data holder for the chat screen, with get and set pairs except for VIP, which only has a
 * setter. DuiaChatFragment reads actionConfig and passes it to ChatManager.init when its view is
 * created. It uses nickName and photoUrl as the sender name and head image of outgoing messages;
 * gifts carry only the name. The object must be set on the fragment before that view exists.
 */
package com.evdanix.living_sdk.living.duiachat.living.entity;

/**
 * 聊天页用到的直播间信息：直播id、sku、标题、功能开关(actionConfig)和当前用户。
 */
public class LivingInfoBean {
    private String liveId;
    private int skuId;
    private String skuName;
    private String title;
    /**
     * Kept as one int and handed on unchanged to ChatManager and the presenter.
     */
    private int actionConfig;
    private String nickName;
    private String photoUrl;
    private boolean VIP;
    private String className;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActionConfig() {
        return actionConfig;
    }

    public void setActionConfig(int actionConfig) {
        this.actionConfig = actionConfig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
