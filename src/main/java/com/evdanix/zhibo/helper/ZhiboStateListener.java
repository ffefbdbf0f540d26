/*
 * Callbacks SubscribeHelper sends to the live pages when vip, sku or bookings change.
 */
package com.evdanix.zhibo.helper;

/**
 * 直播页随会员状态、产品线与预约变化刷新。
 */
public interface ZhiboStateListener {

    void onVipStateChanged(boolean isVip);

    void onSkuChanged(int sku);

    void zhiboUpdata();
}
