/*
 * Reports each initialization method by name, either as finished or with its exception.
 */
package com.evdanix.privacyguide.initcaller

/**
 * 初始化方法执行结果回调
 */
interface InitCallback {
    fun onSuccess(name: String)

    fun onFailure(name: String, exception: Exception)
}
