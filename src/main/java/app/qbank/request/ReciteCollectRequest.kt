/*
 * Implements ReciteCollectApi with three calls: add a collect, remove one and query collect state.
 * Each passes the caller's timestamp and map unchanged to the old qbank service, subscribes on io,
 * observes on the main thread and is bound to the provider's lifecycle. Unlike the list requests,
 * the timestamp comes from the caller. Provider and callback are declared nullable but
 * force-unwrapped, so a null for either throws NullPointerException before any request starts.
 */
package app.qbank.request

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import api.ReciteCollectApi
import callback.ApiCallback
import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import app.qbank.network.QbankRetrofitProvider

/**
 * 刷题收藏请求类
 */
class ReciteCollectRequest : ReciteCollectApi {

    /**
     * 加入收藏
     * @param provider 生命周期提供者
     * @param timestamp 时间戳
     * @param jsonMap JSON参数
     * @param callback 回调接口
     */
    override fun addCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        jsonMap: HashMap<String, Any>?,
        callback: ApiCallback<ReciteCollectASVo>?
    ) {
        // The callback is passed straight to subscribe, so it serves as the Rx observer and
        // receives the ReciteCollectASVo result on the main thread.
        QbankRetrofitProvider.instance.oldQbankService
            .addCollect(timestamp, jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }

    /**
     * 移除收藏题目
     * @param provider 生命周期提供者
     * @param timestamp 时间戳
     * @param jsonMap JSON参数
     * @param callback 回调接口
     */
    override fun removeCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        jsonMap: HashMap<String, Any>?,
        callback: ApiCallback<EmptyVo>?
    ) {
        // Typed with EmptyVo, unlike addCollect and getCollectState, which share
        // ReciteCollectASVo.
        QbankRetrofitProvider.instance.oldQbankService
            .removeCollect(timestamp, jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }

    /**
     * 查询题目收藏状态
     * @param provider 生命周期提供者
     * @param timestamp 时间戳
     * @param jsonMap JSON参数
     * @param callback 回调接口
     */
    override fun getCollectState(
        provider: LifecycleProvider<ActivityEvent>?,
        timestamp: String?,
        jsonMap: HashMap<String, Any>?,
        callback: ApiCallback<ReciteCollectASVo>?
    ) {
        // Returns the same ReciteCollectASVo type as addCollect, so one callback type can handle
        // both add and query results.
        QbankRetrofitProvider.instance.oldQbankService
            .getCollectState(timestamp, jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }
}
