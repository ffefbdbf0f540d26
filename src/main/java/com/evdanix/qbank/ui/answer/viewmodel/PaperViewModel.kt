/*
 * Fetches one paper by type and id and reports the outcome two ways. paperLiveData carries the
 * loaded PaperEntity. loadingLiveData carries false when a paper arrived and true when none did,
 * and the base class's loading, empty or no-network state is shown alongside it.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.answer.PaperEntity
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import repository.PaperRepository
import java.util.HashMap

class PaperViewModel : QbankBasePresenter() {

    val paperLiveData = MutableLiveData<PaperEntity>()

    val loadingLiveData = MutableLiveData<Boolean>()

    private val paperRepository: PaperRepository = PaperRepository()

    /**
     * Sent as modelType with every paper request from this class.
     */
    private val modelType = 4

    fun loadPaper(type: Int, id: String, bigId: Long) {
        val map = HashMap<String, Any>()
        map["modelType"] = modelType
        map["type"] = type
        map["id"] = id
        // -1 means no foreignId is sent. For example, loadPaper(3, "p", -1) sends only
        // modelType=4, type=3 and id="p".
        if (bigId != -1L) map["foreignId"] = bigId
        paperRepository.getPaper(map, object : ResponseCallback<PaperEntity>() {
            override fun onResult(resource: Resource<PaperEntity>?) {
                when (resource?.status()) {
                    2 -> showLoading()
                    1 -> {
                        hideLoading()
                        // A status of 1 with null data is handled as an empty result and is not
                        // posted to paperLiveData.
                        if (resource.data() != null) {
                            loadingLiveData.setValue(false)
                            paperLiveData.setValue(resource.data())
                        } else {
                            loadingLiveData.setValue(true)
                            showEmpty()
                        }
                    }
                    0 -> {
                        hideLoading()
                        loadingLiveData.setValue(true)
                        // On failure the connectivity check picks the screen: no connection shows
                        // the no-network state, otherwise the empty state.
                        if (!NetworkUtils.isConnected()) {
                            showNoNetwork()
                        } else {
                            showEmpty()
                        }
                    }
                }
            }
        })
    }
}
