/*
 * Read-only holder of two int ids, changeId and commodityId, both defaulting to 0.
 */
package com.evdanix.integral.entity;

/**
 * 积分兑换商品的结果。
 */
public class IntegraCommdityEntity {
    private int changeId;
    private int commodityId;

    public int getChangeId() {
        return changeId;
    }

    public int getCommodityId() {
        return commodityId;
    }
}
