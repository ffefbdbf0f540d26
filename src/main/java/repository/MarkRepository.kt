/*
 * Builds a three-key map and sends it through markTitles on the IO scheduler, with the result
 * delivered to the callback on the main thread.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Marks a title of the user's paper (mark 1 marked, 0 not). */
class MarkRepository {

    /**
     * mark is sent as given; no check limits it to 0 or 1.
     */
    fun mark(titleId: Long, mark: Int, userPaperId: String, callback: ResponseCallback<String>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        map["mark"] = mark
        map["userPaperId"] = userPaperId
        QbankRetrofitProvider.instance.getService().markTitles(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
