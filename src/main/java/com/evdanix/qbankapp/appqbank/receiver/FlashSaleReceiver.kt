package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import device.DeviceInfo2
import pay.freelogin.WapJumpUtils

/**
 * 限时抢购的跳转（FLASH_HOME_ACTION、FLASH_GOODS_DETAIL_ACTION、FLASH_PAID_USER_JUMP_ACTION）：
 * 打开当前SKU的商城商品列表
 */
class FlashSaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WapJumpUtils.jumpToGoodsList(context, DeviceInfo2.getSkuId(context).toInt(), "flash_sale")
    }
}
