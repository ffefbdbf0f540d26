/*
 * Turns a presenter's loading state into at most one progress dialog per page, kept in the dialog
 * field between updates.
 */
package com.evdanix.qbankapp.appqbank.base

import android.app.ProgressDialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * 页面按presenter的加载状态显示、关闭加载框。
 */
internal class AQbankLoading(private val context: Context) {
    private var dialog: ProgressDialog? = null

    fun observe(owner: LifecycleOwner, presenter: AQbankBasePresenter?) {
        presenter?.loadingState?.observe(owner) { state ->
            if (state == AQbankBasePresenter.LOADING_NONE) {
                dialog?.dismiss()
            } else if (dialog?.isShowing != true) {
                dialog = ProgressDialog.show(context, null, "加载中...")
            }
        }
    }
}
