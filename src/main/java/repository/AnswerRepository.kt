/*
 * Each method builds a parameter map, or passes an entity, to the shared Retrofit service from
 * QbankRetrofitProvider. The request runs on the IO scheduler, and the result goes to the given
 * ResponseCallback on the main thread. The class holds no state, and each call subscribes
 * immediately, with no caching or retry.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The answer screen's calls on the exam service; answers arrive on the main thread. */
class AnswerRepository {

    /** Papers opened with question-type training info (txjxInfo) come from titles/txjxTitles. */
    fun getPaper(source: Int, id: String?, examId: Long, modelType: Int, classId: Int, classInfo: HashMap<String, Any>?,
                 txjxInfo: HashMap<String, Any>?, pageNum: Int, pointId: Long, listPoint: Int, callback: ResponseCallback<PaperEntity>) {
        val map = HashMap<String, Any>()
        // source is sent under the key type.
        map["type"] = source
        // Optional values are left out of the map rather than sent as null.
        id?.let { map["id"] = it }
        map["examId"] = examId
        map["modelType"] = modelType
        map["classId"] = classId
        // classInfo goes in as a nested map under info.
        classInfo?.let { map["info"] = it }
        map["pageNum"] = pageNum
        map["pointId"] = pointId
        map["listPoint"] = listPoint
        val service = QbankRetrofitProvider.instance.getService()
        // The training info entries are merged into the same map, so any key they share with the
        // ones above overwrites it; for example, a type in txjxInfo replaces source.
        val call = if (txjxInfo != null) {
            map.putAll(txjxInfo)
            service.getTxjxTitles(map)
        } else service.getTitles(map)
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    /**
     * Sends the whole SubmitEntity as the request; the reply is a PaperEntity, like getPaper's.
     */
    fun submit(submitEntity: SubmitEntity, callback: ResponseCallback<PaperEntity>) {
        QbankRetrofitProvider.instance.getService().submitPaper(submitEntity)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    /**
     * Tools of one title, requested by titleId alone.
     */
    fun getTools(titleId: Long, callback: ResponseCallback<List<QbankToolsEntity>>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        QbankRetrofitProvider.instance.getService().getTools(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    /**
     * Posts the collect entity; the response body is untyped.
     */
    fun collect(collectEntity: CollectEntity, callback: ResponseCallback<Any>) {
        QbankRetrofitProvider.instance.getService().collectTitle(collectEntity)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    /** Takes a title off the wrong-question list (listPoint) it was opened from. */
    fun removeTitle(id: String?, classInfo: HashMap<String, Any>?, listPoint: Int, titleId: Long, callback: ResponseCallback<String>) {
        val map = HashMap<String, Any>()
        id?.let { map["id"] = it }
        classInfo?.let { map["info"] = it }
        // The list the title came from is sent under the key type, the same key getPaper uses for
        // source.
        map["type"] = listPoint
        map["titleId"] = titleId
        QbankRetrofitProvider.instance.getService().deleteTitle(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
