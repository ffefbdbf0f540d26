/*
 * Wraps two collect-list endpoints of the old qbank service. Both follow the same pipeline. The
 * current time in milliseconds goes as a string timestamp with the caller's map, the request runs
 * on the io scheduler and delivers on the main thread, and the stream is bound to the provider's
 * lifecycle. The class holds no state, so one instance can serve any number of requests.
 */
package app.qbank.request

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import io.reactivex.Observer
import app.qbank.network.QbankRetrofitProvider

/**
 * 刷题 收藏题目列表请求类
 */
class AiCollectListRequest {

    /**
     * 收藏列表
     * @param provider 生命周期提供者
     * @param jsonMap HashMap<String, Any> - 请求参数
     * @param observer Observer<OldQbankBaseModle<AiCollectListVo>> - 回调观察者
     */
    fun requestCollectList(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String, Any>,
        observer: Observer<OldQbankBaseModle<AiCollectListVo>>
    ) {
        // bindToLifecycle comes after observeOn, so when the provider's lifecycle reaches its
        // ending event the stream stops and the observer gets no more results.
        QbankRetrofitProvider.instance.oldQbankService
            .getCollectList(System.currentTimeMillis().toString(), jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }

    /**
     * 收藏列表（另一接口）
     * @param provider 生命周期提供者
     * @param jsonMap HashMap<String, Any> - 请求参数
     * @param observer Observer<OldQbankBaseModle<AiCollectListVo>> - 回调观察者
     */
    fun requestCollectListByType(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String, Any>,
        observer: Observer<OldQbankBaseModle<AiCollectListVo>>
    ) {
        // Identical to requestCollectList except for the service method called; the same map
        // format and response type apply.
        QbankRetrofitProvider.instance.oldQbankService
            .getCollectListByType(System.currentTimeMillis().toString(), jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }
}
