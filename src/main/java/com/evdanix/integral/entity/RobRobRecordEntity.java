/*
 * Wraps the rob records of one activity. Each RobRecord's money is a double, which
 * RedPackageDialog renders by string concatenation, so a value of 2 shows as 2.0.
 */
package com.evdanix.integral.entity;

import java.util.List;

/**
 * 抢红包记录。
 */
public class RobRobRecordEntity {
    private List<RobRecord> robRecords;

    public List<RobRecord> getRobRecords() {
        return robRecords;
    }

    public static class RobRecord {
        private String userName;
        private String headUrl;
        private double money;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }
}
