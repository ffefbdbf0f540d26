package com.evdanix.onlineconfig.bean

/**
 * 内测信息页关闭时发出，isInternal为true。
 */
class OnlineEvent(val isInternal: Boolean)
