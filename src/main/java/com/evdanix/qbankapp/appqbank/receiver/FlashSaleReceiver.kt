package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 限时抢购的跳转（FLASH_HOME_ACTION、FLASH_GOODS_DETAIL_ACTION、FLASH_PAID_USER_JUMP_ACTION）。
 * 商城页面（WapJumpUtils）尚未在本构建中，收到后不跳转。
 */
class FlashSaleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
