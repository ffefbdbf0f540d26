/*
 * Holds one project. Only its id and name are set, through the constructor; the consultation id,
 * group id and topic have no setters and stay null or 0 unless filled from outside.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 一个项目（sku），及其小能咨询id、QQ群与论坛版块
 */
public class MainBean {

    private int skuId;
    private String skuName;
    private String xiaoneng;
    private String groupId;
    /**
     * The forum section number, an int, unlike the two string ids above it.
     */
    private int topic;

    public MainBean(int skuId, String skuName) {
        this.skuId = skuId;
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getXiaoneng() {
        return xiaoneng;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getTopic() {
        return topic;
    }
}
