/*
 * Plain mutable record for one row of the recent-purchase reply.
 */
package com.android.duia.flash.model

/**
 * 一条购买记录：买家头像、商品（id、类型 book/thematic/system、名字）与购买时间（毫秒）
 */
class CommodityBuyRecordBean {
    var picUrl: String? = null
    var comId: Long = 0
    var type: String? = null
    var commodityTitle: String? = null
    var buyTime: Long = 0
}
