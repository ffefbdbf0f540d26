package com.evdanix.ai_class.dialog

/**
 * 正确率（百分数）显示为整数：四舍五入，如 66.5 显示 "67"。
 */
object RateFormatter {
    @JvmStatic
    fun format(rate: Double): String = Math.round(rate).toString()
}
