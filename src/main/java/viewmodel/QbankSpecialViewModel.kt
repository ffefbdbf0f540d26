/*
 * Requests a subject's special list at the level given by mode and routes the result into the
 * first-level or the second-level LiveData. Clearing a module's records goes through the inherited
 * wipeRecords and then raises the refresh signal.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.special.SpecialListEntity

/**
 * The special practice of a subject (papers/specials): its modules (mode 1) or the papers of one
 * module (mode 2); and wiping the user's records of the module (titles/resetDoTitle). A list is
 * null when the request failed.
 */
class QbankSpecialViewModel : QbankBasePresenter() {

    private val specialList = MutableLiveData<ArrayList<SpecialListEntity>>()
    private val secondLevel = MutableLiveData<ArrayList<SpecialListEntity>>()
    private val refresh = MutableLiveData<Boolean>()

    fun getSpecialListData() = specialList
    fun getSecondLevelData() = secondLevel
    fun getRefreshSignal() = refresh

    fun loadSpecialList(subjectId: Long, specialId: Long, mode: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["specialId"] = specialId
        map["level"] = mode
        request(QbankRetrofitProvider.getService().getSpecials(map)) {
            // State 0 with no list posts an empty list, so an empty result and a failed one (null)
            // can be told apart. Any mode other than 1 lands in secondLevel.
            val specials = if (it?.state == 0) it.resInfo ?: ArrayList() else null
            (if (mode == 1) specialList else secondLevel).value = specials
        }
    }

    fun clearRecord(subjectId: Long, mode: Int) = wipeRecords(subjectId, mode) { refresh.value = true }
}
