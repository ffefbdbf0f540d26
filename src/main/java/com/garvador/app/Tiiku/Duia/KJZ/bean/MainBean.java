package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 一个项目（sku）
 */
public class MainBean {

    private int skuId;
    private String skuName;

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
}
