package com.evdanix.privacyguide.initcaller

/**
 * 默认的初始化调用器：执行Application上标记了InitMethod的方法
 */
class DefaultInitCaller : InitCaller()
