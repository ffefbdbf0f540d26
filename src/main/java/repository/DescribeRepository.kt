/*
 * Two pass-through calls that send the caller's map unchanged to the qbank service, run on the IO
 * scheduler and answer on the main thread.
 */
package repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The describe banner of a module (desk/get/describe) and its closing (desk/close/count). */
class DescribeRepository {

    /**
     * The map must already hold every key the service needs; nothing is added here.
     */
    fun load(map: HashMap<String, Any>, callback: ResponseCallback<HomeDescribeEntity>) {
        QbankRetrofitProvider.instance.getService().getDeskDescribe(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    /**
     * The reply string may be null.
     */
    fun report(map: HashMap<String, Any>, callback: ResponseCallback<String?>) {
        QbankRetrofitProvider.instance.getService().getDeskCloseCount(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }
}
