/*
 * Sends one question's mark through MarkRepository. On success it publishes the mark to
 * markResult. The base class shows a loading state while the request runs, and a toast appears on
 * failure.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBasePresenter
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import repository.MarkRepository

class MarkViewModel : QbankBasePresenter() {

    /**
     * Created lazily on the first markQuestion call.
     */
    private val repository: MarkRepository by lazy { MarkRepository() }

    val markResult = MutableLiveData<Int>()

    fun markQuestion(questionId: Long, mark: Int, userPaperId: String) {
        showLoading()
        repository.mark(questionId, mark, userPaperId, object : ResponseCallback<String>(){
            override fun onResult(resource: Resource<String>?) {
                // A null resource, or any status other than 1 or 0, matches no branch and changes
                // nothing.
                when (resource?.status()) {
                    1 -> {
                        markResult.setValue(mark)
                        hideLoading()
                    }
                    0 -> {
                        showToast("标记失败")
                        hideLoading()
                    }
                }
            }
        })
    }

}
