/*
 * Fetches a subject's testing points for a level and puts them in pointsData for level 1 or in
 * pointsListData otherwise. resetData turns true after the inherited wipeRecords completes.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.points.TestingPointsEntity

/**
 * The testing points of a subject (papers/points): the first level (fromType 1) or the points
 * under one of them (fromType 2); and wiping the user's records of the module (titles/resetDoTitle).
 * A list is null when the request failed.
 */
class QbankTestingPointsViewModel : QbankBasePresenter() {

    val pointsData = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val pointsListData = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val resetData = MutableLiveData<Boolean>()

    fun loadPoints(subjectId: Long, pointId: Long, fromType: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["pointId"] = pointId
        map["level"] = fromType
        request(QbankRetrofitProvider.getService().getPaperPoints(map)) {
            // A successful reply without a list becomes an empty list, while a failed state gives
            // null. Every fromType other than 1 lands in pointsListData.
            val points = if (it?.state == 0) it.resInfo ?: ArrayList() else null
            (if (fromType == 1) pointsData else pointsListData).value = points
        }
    }

    fun resetRecords(subjectId: Long, mode: Int) = wipeRecords(subjectId, mode) { resetData.value = true }
}
