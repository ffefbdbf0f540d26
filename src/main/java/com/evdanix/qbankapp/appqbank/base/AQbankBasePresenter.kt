/*
 * Keeps the loading state in LiveData that AQbankLoading observes. Every helper posts one of three
 * constants.
 */
package com.evdanix.qbankapp.appqbank.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 题库App页面的数据层（ViewModel）：加载状态交给页面显示。
 */
open class AQbankBasePresenter : ViewModel() {
    /** LOADING_NONE、LOADING_VIEW（整页加载）或 LOADING_DIALOG（加载框） */
    val loadingState = MutableLiveData<Int>()

    fun showLoading() = showLoadingDialog()

    /**
     * Uses postValue, so these may be called from any thread; if several are posted quickly, the
     * page sees only the latest value.
     */
    fun showLoadingDialog() = loadingState.postValue(LOADING_DIALOG)

    fun showLoadingView() = loadingState.postValue(LOADING_VIEW)

    fun hideLoading() = loadingState.postValue(LOADING_NONE)

    fun dismissLoadingDialog() = hideLoading()

    /** 页面有内容（或为空）时收起加载 */
    fun showContentView() = hideLoading()

    fun showEmptyView() = hideLoading()

    companion object {
        const val LOADING_NONE = 0
        const val LOADING_VIEW = 1
        const val LOADING_DIALOG = 2
    }
}
