/*
 * Mutable model for one flash sale, with its goods nested as FlashGoods holding title and price
 * text.
 */
package com.android.duia.flash.model

/**
 * 一场限时秒杀：结束时间（毫秒）、今日下单人数与参加的商品
 */
class FlashBean {
    var flashId: Int = 0
    var orderNum: Int = 0
    var endTime: Long = 0
    var bookShopFlashs: List<FlashGoods>? = null

    /** 秒杀的一件商品 */
    class FlashGoods {
        var title: String? = null
        var flashPrice: String? = null
    }
}
