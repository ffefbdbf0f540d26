package app.qbank.request

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import io.reactivex.Observer
import app.qbank.network.QbankRetrofitProvider

/**
 * 刷题 考点列表请求类
 */
class ExamPointListRequest {

    /**
     * 请求考点列表
     * @param provider 生命周期提供者，绑定请求生命周期
     * @param jsonMap HashMap<String, Any> - 请求参数
     * @param observer Observer<OldQbankBaseModle<AiExampointListVo>> - 回调观察者
     */
    fun requestExamPoints(
        provider: LifecycleProvider<ActivityEvent>,
        jsonMap: HashMap<String, Any>,
        observer: Observer<OldQbankBaseModle<AiExampointListVo>>
    ) {
        // The current time in milliseconds goes along as the timestamp argument of every call, so
        // each request carries a fresh value; work runs on the io scheduler and results arrive
        // on the main thread, ended by the provider's lifecycle.
        QbankRetrofitProvider.instance.oldQbankService
            .getExamPointList(System.currentTimeMillis().toString(), jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(observer)
    }
}
