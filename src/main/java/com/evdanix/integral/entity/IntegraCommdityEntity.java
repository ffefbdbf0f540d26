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

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }
}
