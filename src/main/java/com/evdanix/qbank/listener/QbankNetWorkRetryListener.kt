/*
 * A plain Kotlin interface, not a fun interface, so Kotlin callers implement onRetry with an
 * object expression.
 */
package com.evdanix.qbank.listener

/**
 * Told when the user taps "retry" on the question bank's network error page.
 */
interface QbankNetWorkRetryListener {
    fun onRetry()
}
