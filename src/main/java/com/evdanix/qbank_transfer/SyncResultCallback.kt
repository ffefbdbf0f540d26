/*
 * onSuccess carries the result, while onError carries no reason at all.
 */
package com.evdanix.qbank_transfer

/**
 * The answer of a call into the question bank from the host app.
 */
interface SyncResultCallback<T> {
    fun onSuccess(t: T)
    fun onError()
}
