/*
 * Implements ReciteEmptyApi with a single call that submits question statistics. It forwards the
 * caller's timestamp and map, subscribes on io, observes on the main thread and ends with the
 * provider's lifecycle.
 */
package app.qbank.request

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.ReciteEmptyApi
import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import app.qbank.network.QbankRetrofitProvider

/**
 * 刷题题目统计请求类
 */
class ReciteEmptyRequest : ReciteEmptyApi {

    /**
     * 提交题目统计数据
     * @param provider 生命周期提供者
     * @param timestamp 时间戳
     * @param jsonMap JSON参数
     * @param callback 回调接口
     */
    override fun submitStats(
        provider: LifecycleProvider<*>?,
        timestamp: String?,
        jsonMap: HashMap<String, Any>?,
        callback: ApiCallback<EmptyVo>?
    ) {
        // The provider is typed LifecycleProvider<*>, so any lifecycle kind works, and its own
        // mapping picks the ending event. A null provider or callback throws at the !!.
        QbankRetrofitProvider.instance.oldQbankService
            .submitStats(timestamp, jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }
}
