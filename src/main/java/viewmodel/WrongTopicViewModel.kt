package viewmodel

import androidx.lifecycle.MutableLiveData
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The wrong-question set (paper source -447) and the collection set (-445), shared by each screen
 * and its pages: whether the subject has testing points (subject/model/point), the questions a page
 * at a time (titles/do_titles), the testing points holding them (titles/statistic), removing them
 * by point or all at once (titles/del), and the PDF of chosen points (pdf). Results of a removal
 * are "删除成功" or "删除失败"; the pages reach the same results under their own names.
 */
class WrongTopicViewModel : QbankBasePresenter() {

    /** Whether the testing-point page is offered (the subject has testing points). */
    val showTopicSet = MutableLiveData<Boolean>()
    val moreVisible = MutableLiveData<Boolean>()

    /** The wrong questions' testing points; the lists are null when the request failed. */
    val testingPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()
    private val wrongList = MutableLiveData<WrongTopicNewsetEntity>()
    private val randomWrongList = MutableLiveData<WrongTopicNewsetEntity>()
    private val wrongCleared = MutableLiveData<String>()
    private val wrongListReload = MutableLiveData<String>()
    private val pointDeleted = arrayOf(MutableLiveData<String>(), MutableLiveData<String>(), MutableLiveData<String>())
    private val exportMode = MutableLiveData<Boolean>()
    private val exportPdf = MutableLiveData<ExportPdfVo>()

    private val collectPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()
    private val collectList = MutableLiveData<WrongTopicNewsetEntity>()
    private val hasCollect = MutableLiveData<Boolean>()
    private val collectCleared = MutableLiveData<String>()
    private val collectListReload = MutableLiveData<String>()
    private val collectPointDeleted = arrayOf(MutableLiveData<String>(), MutableLiveData<String>(), MutableLiveData<String>())
    private val unused = MutableLiveData<String>()

    private var editMode = false
    private var closeDisabled = false

    /** Fixes the order of the random list, so that its pages follow one another. */
    private val randomSeed = System.currentTimeMillis()

    fun getHasSingleStudyProcess() = showTopicSet
    fun getWrongListLiveData() = wrongList
    fun getWrongListData() = randomWrongList
    fun dataLiveData() = testingPoints
    fun editModeLiveData() = exportMode
    fun exportLiveData() = exportPdf

    // the wrong lists: all removed (shown empty) or some removed (loaded again)
    fun getDeleteResult() = wrongCleared
    fun getDeleteLocalResult() = wrongCleared
    fun deleteAllLiveData() = wrongCleared
    fun getReloadDeleteResult() = wrongListReload
    fun getBatchDeleteResult() = wrongListReload
    fun getSearchDeleteResult() = unused
    fun getCacheDeleteResult() = unused
    fun getClearResult() = unused

    // a testing point removed from the wrong set, by its level (1, 2, 3)
    fun deleteSingleLiveData() = pointDeleted[0]
    fun deleteGroupLiveData() = pointDeleted[1]
    fun deleteChildLiveData() = pointDeleted[2]

    fun getPointsLiveData() = collectPoints
    fun getTopicListData() = collectList
    fun getHasCollect() = hasCollect
    fun getClearState() = collectCleared
    fun getDeleteResultData() = collectCleared
    fun getBatchDeleteData() = collectListReload
    fun getFooterResultData() = unused
    fun getSingleDeleteData() = unused
    fun getReloadState() = collectPointDeleted[0]
    fun getDeleteReloadState() = collectPointDeleted[1]
    fun getRemoveReloadState() = collectPointDeleted[2]

    fun isEditMode() = editMode
    fun setEditMode(edit: Boolean) {
        editMode = edit
    }

    fun isCloseDisabled() = closeDisabled
    fun setCloseDisabled(disabled: Boolean) {
        closeDisabled = disabled
    }

    fun setExportMode(export: Boolean) {
        exportMode.value = export
    }

    fun requestTopicSetState(subjectId: Long) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        call(QbankRetrofitProvider.getService().getModelPoint(map)) { showTopicSet.value = it?.state == 0 && it.resInfo == true }
    }

    fun loadSingleStudyProcess(subjectId: Long) = requestTopicSetState(subjectId)

    fun loadWrongList(id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>) =
        loadTitles(WRONG, id, pageNum, pageSize, type, info, wrongList)

    fun loadRandomWrongList(id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>) =
        loadTitles(WRONG, id, pageNum, pageSize, type, HashMap(info).apply { put("seed", randomSeed) }, randomWrongList)

    fun loadTopicList(id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>) =
        loadTitles(COLLECT, id, pageNum, pageSize, type, info, collectList)

    /** editMode 1: the points are listed for export. */
    fun loadWrongTopics(subjectId: Long, pointId: Long, level: Int, editMode: Int) =
        loadPoints(WRONG, subjectId, testingPoints)

    fun loadPoints(subjectId: Long, pointId: Long, level: Int) = loadPoints(COLLECT, subjectId, collectPoints)

    fun clearAllWrongTopics(id: Long, pointId: Long, level: Int, classId: Long, type: Int, info: HashMap<String, Any>) =
        delete(WRONG, id, pointId, level, type, info, wrongCleared) { if (it) moreVisible.value = false }

    /** Removes the wrong questions of a testing point (level 1, 2 or 3). */
    fun loadTestingPoints(id: Long, pointId: Long, level: Int, classId: Long, type: Int, info: HashMap<String, Any>) =
        delete(WRONG, id, pointId, level, type, info, pointDeleted[(level - 1).coerceIn(0, 2)]) {
            if (it) wrongListReload.value = DELETED
        }

    fun clearCollect(id: Long, pointId: Long, level: Int, classId: Long, type: Int, info: HashMap<String, Any>) =
        delete(COLLECT, id, pointId, level, type, info, collectCleared) { if (it) hasCollect.value = false }

    fun deletePoints(id: Long, pointId: Long, level: Int, classId: Long, type: Int, info: HashMap<String, Any>) =
        delete(COLLECT, id, pointId, level, type, info, collectPointDeleted[(level - 1).coerceIn(0, 2)]) {
            if (it) collectListReload.value = DELETED
        }

    /** points: the ids of the chosen testing points, comma separated. */
    fun exportPdf(subjectId: Long, points: String) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["pointIds"] = points
        call(QbankRetrofitProvider.getService().exportPdf(map)) {
            if (it?.state == 0 && it.resInfo != null) exportPdf.value = it.resInfo else showMsg(it?.stateInfo ?: "导出失败")
        }
    }

    private fun loadTitles(source: Int, id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>,
                           target: MutableLiveData<WrongTopicNewsetEntity>) {
        val map = HashMap<String, Any>(info)
        map["subId"] = id
        map["paperSource"] = source
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["type"] = type
        call(QbankRetrofitProvider.getService().getDoTitles(map)) {
            target.value = if (it?.state == 0) it.resInfo ?: WrongTopicNewsetEntity().apply { titles = ArrayList() } else null
        }
    }

    private fun loadPoints(source: Int, subjectId: Long, target: MutableLiveData<ArrayList<TestingPointsEntity>>) {
        val map = HashMap<String, Any>()
        map["subId"] = subjectId
        map["paperSource"] = source
        call(QbankRetrofitProvider.getService().getTitleStatistic(map)) {
            val points = if (it?.state == 0) it.resInfo ?: ArrayList() else null
            if (source == COLLECT && points != null) hasCollect.value = points.isNotEmpty()
            target.value = points
        }
    }

    /** pointId 0 removes them all. */
    private fun delete(source: Int, id: Long, pointId: Long, level: Int, type: Int, info: HashMap<String, Any>,
                       result: MutableLiveData<String>, done: (Boolean) -> Unit) {
        val map = HashMap<String, Any>(info)
        map["subId"] = id
        map["paperSource"] = source
        map["pointId"] = pointId
        map["level"] = level
        map["type"] = type
        call(QbankRetrofitProvider.getService().deleteTitle(map)) {
            val ok = it?.state == 0
            result.value = if (ok) DELETED else "删除失败"
            done(ok)
        }
    }

    /** answer: null when the request failed. */
    private fun <T> call(request: Observable<BaseModle<T>>, answer: (BaseModle<T>?) -> Unit) {
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer(it) }, { answer(null) })
    }

    companion object {
        const val WRONG = -447
        const val COLLECT = -445
        const val DELETED = "删除成功"
    }
}
