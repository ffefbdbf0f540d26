/*
 * Only the home action is told apart by name; every other action is treated as a purchase record
 * and needs the FLASH_BUNDLE_NAME bundle.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import device.DeviceInfo2
import pay.freelogin.WapJumpUtils

/**
 * 限时抢购的跳转（FLASH_HOME_ACTION、FLASH_GOODS_DETAIL_ACTION、FLASH_PAID_USER_JUMP_ACTION）：
 * 抢购入口打开当前项目的商品列表，购买记录打开该商品（图书为图书详情，其余为商品详情）的wap页面。
 */
class FlashSaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "FLASH_HOME_ACTION") {
            WapJumpUtils.jumpToGoodsList(context, DeviceInfo2.getSkuId(context).toInt(), "flash_sale")
            return
        }
        val bundle = intent.getBundleExtra("FLASH_BUNDLE_NAME") ?: return
        // Read as a long and passed as text, so 1024 becomes "1024"; a missing id reads as 0.
        val commodityId = bundle.getLong("PAID_COMMODITY_ID").toString()
        // Only the exact type "book" opens book detail; null or any other type opens goods detail.
        if (bundle.getString("PAID_COMMODITY_TYPE") == "book") {
            WapJumpUtils.jumpToBookDetail(context, commodityId, "flash_sale")
        } else {
            WapJumpUtils.jumpToGoodsDetail(context, commodityId, "flash_sale")
        }
    }
}
