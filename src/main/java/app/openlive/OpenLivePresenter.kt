/*
 * Loads one of three open-live lists from a repository, picked by the constructor's type, and
 * turns each outcome into a view state. Every load goes through the one shared callback, so
 * whichever request answers last decides what the view shows.
 */
package app.openlive

import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.RequestCallback

class OpenLivePresenter(val view: OpenLiveView, private val type: Int) {


    private val model: OpenLiveRepository = OpenLiveRepositoryImpl()

    /**
     * Failures and errors both end in showError; only onNetworkError shows the no-network state.
     */
    private val callback =  object: RequestCallback<List<OpenLive>> {
        override fun onFailure(error: Int) {
            view.showError()
        }

        override fun onError() {
            view.showError()
        }

        override fun onNetworkError() {
            view.showNoNetwork()
        }

        // Null or empty data is shown as the empty state; a failure shows the error state.
        override fun onSuccess(data: List<OpenLive>?, isSendLog: Boolean) {
            if (data.isNullOrEmpty()) {
                view.showEmpty()
            } else {
                view.showContent()
                view.showRecords(data)
            }
        }
    }


    private fun loadRecent(isShowLoading: Boolean) {
        if (isShowLoading){
            view.showLoading()
        }
        model.findRecent(callback)
    }

    private fun loadRecord(isShowLoading: Boolean) {
        if (isShowLoading){
            view.showLoading()
        }
        model.findRecord(callback)
    }

    private fun loadToday(isShowLoading: Boolean) {
        if (isShowLoading){
            view.showLoading()
        }
        model.findToday(callback)
    }

    /**
     * Type 1 loads today, 2 recent and 3 records; any other type does nothing, not even showing
     * the loading state.
     */
    fun loadByType(isShowLoading: Boolean) {
        when (type) {
            1 -> loadToday(isShowLoading)
            2 -> loadRecent(isShowLoading)
            3 -> loadRecord(isShowLoading)
        }
    }

    /**
     * 刷新数据
     */
    fun refresh(){
        // Always passes true, so a refresh shows the loading state before the request starts.
        loadByType(true)
    }
}
