/*
 * Holds a screen's display state and short messages as LiveData. It runs service calls on RxJava's
 * io scheduler and hands the replies back on the main thread. The show methods write the state
 * codes from the companion object, and the base screens read them. wipeRecords builds the
 * resetDoTitle request and turns the reply into either a done callback or a message.
 */
package com.evdanix.qbank.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the question bank's view models. A model tells its screen what to show through
 * stateLiveData (one of the STATE_ values) and short messages through msgLiveData; the base screens
 * observe both. A screen with no model of its own uses this class as it is.
 */
open class QbankBasePresenter : ViewModel() {
    /**
     * Values are set through .value, so every show method must be called on the main thread.
     */
    val stateLiveData = MutableLiveData<Int>()
    val msgLiveData = MutableLiveData<String>()

    fun showLoading() {
        stateLiveData.value = STATE_LOADING
    }

    /**
     * hideLoading posts STATE_CONTENT, because there is no separate hidden state.
     */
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

    /** Sends a service request off the main thread; answer gets the reply there, or null when it failed. */
    protected fun <T> request(call: Observable<BaseModle<T>>, answer: (BaseModle<T>?) -> Unit) {
        // Success and any error both reach answer, and an error arrives as null, so callers must
        // handle a null reply.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer(it) }, { answer(null) })
    }

    /** Wipes the user's records of a module (mode: its paper source) in a subject (titles/resetDoTitle). */
    protected fun wipeRecords(subjectId: Long, mode: Int, done: () -> Unit) {
        // The keys subId and type are the names the reset request reads, and mode is sent under
        // type.
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["type"] = mode
        request(QbankRetrofitProvider.getService().resetDoTitle(map)) {
            // Only state 0 counts as success. A null reply from a failed call, or any other state,
            // shows stateInfo, or the fixed fallback text when stateInfo is null.
            if (it?.state == 0) done() else showMsg(it?.stateInfo ?: "删除失败")
        }
    }

    companion object {
        /**
         * The codes run from 1 to 5; the fragment base compares only against STATE_LOADING.
         */
        const val STATE_LOADING = 1
        const val STATE_CONTENT = 2
        const val STATE_EMPTY = 3
        const val STATE_ERROR = 4
        const val STATE_NO_NETWORK = 5
    }
}
