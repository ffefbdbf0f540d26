/*
 * Rob result holding an int status code and a string money amount; only money has a setter, so the
 * status is read-only.
 */
package com.evdanix.integral.entity;

/**
 * 抢红包结果：状态 0、1 抢到（money 为金额），2 未抢到，3 活动未开始，4 已抢完。
 */
public class RobEntity {
    private int robRedPackageStatus;
    private String money;

    public int getRobRedPackageStatus() {
        return robRedPackageStatus;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
