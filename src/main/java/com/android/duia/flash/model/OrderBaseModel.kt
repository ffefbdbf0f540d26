/*
 * Generic reply envelope: status code, status text and a nullable typed payload.
 */
package com.android.duia.flash.model

/**
 * 订单接口的回复：state 0 为成功，数据在 resInfo
 */
class OrderBaseModel<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}
