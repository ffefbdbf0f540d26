/*
 * Exactly one of the two methods is called per sync, on the main thread.
 */
package com.evdanix.sync

/** The answer of DataSyncHelper.sync. */
interface SyncCallback {
    fun onSuccess()
    fun onFail()
}
