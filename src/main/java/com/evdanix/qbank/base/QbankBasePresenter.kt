package com.evdanix.qbank.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the question bank's view models. A model tells its screen what to show through
 * stateLiveData (one of the STATE_ values) and short messages through msgLiveData; the base screens
 * observe both. A screen with no model of its own uses this class as it is.
 */
open class QbankBasePresenter : ViewModel() {
    val stateLiveData = MutableLiveData<Int>()
    val msgLiveData = MutableLiveData<String>()

    fun showLoading() {
        stateLiveData.value = STATE_LOADING
    }

    fun hideLoading() {
        showContent()
    }

    fun showContent() {
        stateLiveData.value = STATE_CONTENT
    }

    fun showEmpty() {
        stateLiveData.value = STATE_EMPTY
    }

    fun showNoData() {
        showEmpty()
    }

    fun showError() {
        stateLiveData.value = STATE_ERROR
    }

    fun showNoNetwork() {
        stateLiveData.value = STATE_NO_NETWORK
    }

    fun showMsg(msg: String?) {
        msgLiveData.value = msg
    }

    fun showToast(msg: String?) = showMsg(msg)

    companion object {
        const val STATE_LOADING = 1
        const val STATE_CONTENT = 2
        const val STATE_EMPTY = 3
        const val STATE_ERROR = 4
        const val STATE_NO_NETWORK = 5
    }
}
