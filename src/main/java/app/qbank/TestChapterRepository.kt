/*
 * Requests the paper's chapter list from the question-bank Retrofit service. The request runs on
 * the IO scheduler and delivers its results to the caller's Observer on the Android main thread.
 */
package app.qbank

import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import app.qbank.network.QbankRetrofitProvider
import io.reactivex.android.schedulers.AndroidSchedulers

class TestChapterRepository {


    fun fetchChapters(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<TestChapterEntity>>>
    ) {
        // The caller can cancel the request through the Disposable passed to the Observer's
        // onSubscribe, because this method keeps no handle to it.
        QbankRetrofitProvider.getService()
            .getPaperChapters(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
