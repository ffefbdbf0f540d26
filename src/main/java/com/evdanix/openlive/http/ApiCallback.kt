/*
 * Four request outcomes; success may carry null data and an isSendLog flag.
 */
package com.evdanix.openlive.http

/**
 * 公开课请求结果回调。
 */
interface ApiCallback<T> {
    /** 服务端返回失败状态 */
    fun onFailure(error: Int)

    /** 请求出错 */
    fun onError()

    /** 没有网络 */
    fun onNetworkError()

    fun onSuccess(data: T?, isSendLog: Boolean)
}
