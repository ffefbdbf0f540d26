/*
 * Fetches pages of question records through QuestionRecordRepository with an Observer and
 * publishes each page in recordList. The inherited loading state is switched on for the first page
 * and back to content on every reply or error. openRecord hands a record's paper source, do status
 * and userPaperId to PaperIntentBuilder, which leads to the report or to the paper.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.qbank.repository.QuestionRecordRepository
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.base.QbankBasePresenter
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The question records (records/didList), a page at a time, and where a record leads: its report
 * when the paper was handed in (doStatus 100), else the paper to go on with.
 */
class WrongRecordViewModel : QbankBasePresenter() {

    private val repository = QuestionRecordRepository()

    /** A page of records; null when the request failed. */
    private val recordList = MutableLiveData<List<QuestionRecordEntity>?>()

    fun recordListData() = recordList

    fun showEmptyView() = showEmpty()

    /** hasHead: the first load of the page, shown with the loading state. */
    fun requestRecords(pageIndex: Int, pageSize: Int, hasHead: Boolean) {
        // Later pages skip showLoading, so the list already shown stays visible while more are
        // fetched.
        if (hasHead) showLoading()
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = pageSize
        repository.getQuestionRecords(map, object : Observer<BaseModle<List<QuestionRecordEntity>>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(model: BaseModle<List<QuestionRecordEntity>>) {
                showContent()
                // A non-zero state publishes null just as an error does, while state 0 without a
                // list publishes an empty page, so the page can tell the end of the data from a
                // failure.
                recordList.value = if (model.state == 0) model.resInfo ?: ArrayList() else null
            }

            override fun onError(e: Throwable) {
                showContent()
                recordList.value = null
            }

            override fun onComplete() {}
        })
    }

    fun openRecord(context: Context, record: QuestionRecordEntity) {
        PaperIntentBuilder(context, record.paperSource, record.doStatus)
            .setUserPaperId(record.userPaperId)
            .start()
    }
}
