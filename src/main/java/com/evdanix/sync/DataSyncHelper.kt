/*
 * Records per user, in private SharedPreferences, whether the question-bank sync has succeeded.
 * sync posts the user id, and only a reply state of 0 sets the flag and reports success.
 */
package com.evdanix.sync

import android.content.Context
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.tool_core.helper.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 登录用户的做题数据同步（题库服务的 /syncData）：每个用户同步一次，同步成功的用户记在本地，
 * 题库首页在 isSynced 为 false 时才调用 sync。
 */
object DataSyncHelper {

    private const val PREFS = "data_sync"

    @JvmStatic
    fun isSynced(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key(), false)

    @JvmStatic
    fun sync(context: Context, callback: SyncCallback) {
        // Uses the application context, so the callback holds no reference to the calling
        // Activity's context.
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The key is read before the request is sent. The flag therefore goes to the user who
        // started the sync, even if the session changes before the answer arrives.
        val key = key()
        val params = hashMapOf<String, Any>("userId" to UserSession.getUserId())
        QbankRetrofitProvider.getService().syncData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.state == 0) {
                        prefs.edit().putBoolean(key, true).apply()
                        callback.onSuccess()
                    } else {
                        callback.onFail()
                    }
                }, { callback.onFail() })
    }

    private fun key() = "synced_" + UserSession.getUserId()
}
