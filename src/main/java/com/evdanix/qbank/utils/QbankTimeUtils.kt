package com.evdanix.qbank.utils

/**
 * The clock the question bank compares paper times with.
 */
object QbankTimeUtils {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
