/*
 * Has getters only, so skuId and skuName stay 0 and null unless a parser fills them by reflection.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 首页大列表的一项：一个sku（id与名称），原样缓存（MainListCache）。
 */
public class BigMainBean {
    private int skuId;
    private String skuName;

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }
}
