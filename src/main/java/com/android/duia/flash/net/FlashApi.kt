package com.android.duia.flash.net

import com.evdanix.tool_core.net.BaseModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.model.OrderBaseModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 限时秒杀（商城）与最近购买记录（订单）的接口
 */
interface FlashApi {

    /** sku 的当前秒杀活动与商品 */
    @GET("flash/goods")
    fun getFlashSaleGoods(@Query("sku") sku: Int, @Query("platform") platform: Int): Observable<BaseModel<FlashBean>>

    /** sku 最近的购买记录 */
    @GET("order/recentBuyRecord")
    fun getRecentBuyRecord(@Query("sku") sku: Int): Observable<OrderBaseModel<List<CommodityBuyRecordBean>>>
}
