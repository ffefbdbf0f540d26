package app.qbank

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import schedulers.IoScheduler
import io.reactivex.Observer
import app.qbank.network.QbankRetrofitProvider
import mainthread.MainScheduler

class TestChapterRepository {


    /**
     * The request runs on the IO scheduler and the observer is called on the main thread, so it
     * can touch views directly.
     */
    fun fetchChapters(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<TestChapterEntity>>>
    ) {
        QbankRetrofitProvider.getService()
            .getTestChapters(jsonMap)
            .subscribeOn(IoScheduler.getScheduler())
            .observeOn(MainScheduler.getScheduler())
            .subscribe(observer)
    }

}
