/*
 * Sends the caller's map unchanged to the same getTitles call AnswerRepository uses without
 * training info, running off the main thread and answering on it.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.bean.answer.PaperEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A paper's titles as the introduction page shows them. */
class PaperRepository {

    fun getPaper(map: HashMap<String, Any>, callback: ResponseCallback<PaperEntity>) {
        QbankRetrofitProvider.instance.getService().getTitles(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
