package com.evdanix.qbankapp.appqbank.bean

/**
 * 规划师小程序入口的当天记录：time 为当天0点，num 为当天打开次数，另记当天是否已弹出、是否已点过。
 */
data class GhsWxMiniEntity(var time: Long, var num: Int, var isShown: Boolean, var isClicked: Boolean)
