/*
 * Both calls go to the shared qbank service on the IO scheduler and answer on the main thread;
 * only queryPapers filters its input.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.bean.list.PapersEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Past and exam-prep papers: a page of papers (papers/list) and the cities that have papers (papers/cities). */
class PapersRepository {

    fun queryPapers(map: HashMap<String, Any?>, callback: ResponseCallback<PapersEntity>) {
        val params = HashMap<String, Any>()
        // Entries with null values are dropped, so callers can pass unset filters; for example,
        // {city: null, page: 1} sends only page.
        for ((key, value) in map) if (value != null) params[key] = value
        QbankRetrofitProvider.instance.getService().getPapersList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    fun queryCities(map: HashMap<String, Any>, callback: ResponseCallback<PapersEntity>) {
        QbankRetrofitProvider.instance.getService().getPaperCities(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
