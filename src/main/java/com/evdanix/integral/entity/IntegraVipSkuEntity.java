/*
 * Two mutable int fields with getters and setters; both stay 0 until they are set or filled from a
 * response.
 */
package com.evdanix.integral.entity;

/**
 * 当前 SKU 可用积分兑换的会员商品：id 与所需积分 money。
 */
public class IntegraVipSkuEntity {
    private int id;
    private int money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
