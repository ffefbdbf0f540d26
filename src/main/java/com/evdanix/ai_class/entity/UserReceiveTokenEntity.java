/*
 * A read-only result. Its price, shareToken, comId and adminId are what ShareLockEntity's setters
 * of the same names take when the values are copied across.
 */
package com.evdanix.ai_class.entity;

/**
 * 分享解锁：分享用的商品、价格与分享令牌。
 */
public class UserReceiveTokenEntity {
    private String price;
    private String shareToken;
    private int comId;
    private int adminId;

    public String getPrice() {
        return price;
    }

    public String getShareToken() {
        return shareToken;
    }

    public int getComId() {
        return comId;
    }

    public int getAdminId() {
        return adminId;
    }
}
