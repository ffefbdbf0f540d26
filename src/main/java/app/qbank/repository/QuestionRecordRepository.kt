/*
 * Fetches the question-record list through the shared Retrofit service, running it on the IO
 * scheduler and delivering to the caller's Observer on the main thread.
 */
package app.qbank.repository

import app.qbank.network.QbankRetrofitProvider
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionRecordRepository {

    /**
     * Calls the service's getDidRecords; the subscriber gets the BaseModle wrapper around the
     * list.
     */
    fun getQuestionRecords(jsonMap: HashMap<String, Any>, subscriber: Observer<BaseModle<List<QuestionRecordEntity>>>) {
        QbankRetrofitProvider.instance.service.getDidRecords(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

}
