/*
 * Sends the module's scene map to the describe and close-count requests and posts the describe, or
 * a refresh signal, into LiveData the list screen observes.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.home.HomeDescribeEntity

/**
 * The list screen of the chapter, special and testing-point modules: the module's describe
 * (desk/get/describe), closing it (desk/close/count), and wiping the user's records of the module
 * (titles/resetDoTitle). Each of the last two tells the list to load again.
 */
class QbankPSCListViewModel : QbankBasePresenter() {

    private val refresh = MutableLiveData<Boolean>()
    private val describe = MutableLiveData<HomeDescribeEntity>()

    fun refreshLiveData() = refresh
    fun describeLiveData() = describe

    /** mode: the module's code (2 chapters, 8 specials, 21 testing points). */
    fun loadData(mode: Int, scene: String) {
        // Only state 0 sets the describe; any other reply leaves the last value in place.
        request(QbankRetrofitProvider.getService().getDeskDescribe(sceneOf(mode, scene))) {
            if (it?.state == 0) describe.value = it.resInfo
        }
    }

    /** The describe was closed: counted on the server, then the list loads again. */
    fun loadList(mode: Int, scene: String) {
        // The callback does not look at the reply's state before it raises refresh.
        request(QbankRetrofitProvider.getService().getDeskCloseCount(sceneOf(mode, scene))) {
            refresh.value = true
        }
    }

    /**
     * Wiping goes through the inherited wipeRecords and ends in the same refresh signal that
     * loadList uses.
     */
    fun deleteAll(subjectId: Long, mode: Int) = wipeRecords(subjectId, mode) { refresh.value = true }

    private fun sceneOf(mode: Int, scene: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // Every request carries the configured sku as a Long, next to the module code and the
        // scene.
        map["skuId"] = ApiConfig.instance.sku.toLong()
        map["code"] = mode
        map["scene"] = scene
        return map
    }
}
