/*
 * Click handler for one recent-purchase row: on tap it packs the row's commodity id and type into
 * a bundle and sends it in a local broadcast for the host to act on.
 */
package com.android.duia.flash.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.flash.model.CommodityBuyRecordBean

/**
 * 点一条购买记录：把商品id与类型发给宿主（FLASH_PAID_USER_JUMP_ACTION）
 */
class BuyRecordClickListener(
    private val item: CommodityBuyRecordBean,
    consumer: FlashSaleView.RecentBuyRecordConsumer
) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
        val bundle = Bundle()
        bundle.putLong("PAID_COMMODITY_ID", item.comId)
        bundle.putString("PAID_COMMODITY_TYPE", item.type)
        // The bundle travels under one extra key, so receivers read that bundle first; a null type
        // is stored as null.
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(v.context).sendBroadcast(intent)
    }
}
