/*
 * Wraps the home-screen network requests. Each method takes request parameters and an observer
 * from the caller, gets a service from QbankRetrofitProvider.instance, and subscribes the observer
 * to the returned stream. Every call runs the request on the RxJava io scheduler and delivers its
 * callbacks on the Android main thread, so observers may update views directly. The class holds no
 * state, and the caller's observer receives the subscription in its onSubscribe callback.
 * fetchCount is the one method that uses getKtService and a BaseObserver; the others use
 * getService and responses wrapped in BaseModle.
 */
package home.api

import io.reactivex.android.schedulers.AndroidSchedulers
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.home.ChapterProgressEntity
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.tool_core.net.BaseObserver
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

class HomeApi {
    /**
     * 获取首页 题目数量
     */
    fun fetchCount(skuId: Long, observer: BaseObserver<Int>) {
        // Unlike the other methods, this goes through the Kotlin service, and its observer
        // receives a plain Int.
        QbankRetrofitProvider.instance.getKtService()
            .getCommodityStatus(skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *获取用户基本信息
     */
    fun fetchUserInfo(param: HashMap<String, Any>, observer: Observer<BaseModle<HomeUserInfoEntity>>) {
        // subscribeOn sends the request to the io scheduler wherever it sits in the chain, while
        // observeOn moves only the downstream callbacks to the main thread.
        QbankRetrofitProvider.instance.getService()
            .getUserInfo(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 首页描述文案信息
     */
    fun fetchDescribe(param: HashMap<String, Any>, observer: Observer<BaseModle<HomeDescribeEntity>>) {
        QbankRetrofitProvider.instance.getService()
            .getDeskDescribe(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 首页是否更新接口
     */
    fun fetchPointsUpdate(param: HashMap<String, Any>, observer: Observer<BaseModle<HomePointsUpdateEntity>>) {
        QbankRetrofitProvider.instance.getService()
            .updatePoints(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *获取考场信息
     */
    fun fetchExamInfos(params: HashMap<String, Any>, observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>) {
        // The observer receives the exam entries as a list inside the BaseModle wrapper.
        QbankRetrofitProvider.instance.getService()
            .getExamInfos(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取首页模块信息
     */
    fun fetchModelInfos(params: HashMap<String, Any>, observer: Observer<BaseModle<ArrayList<HomeModelInfoEntity>>>) {
        // The module list returned here is the data that HomeGridAdapter pages through.
        QbankRetrofitProvider.instance.getService()
            .getModelAndFalseInfos(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)

    }

    /**
     *获取学习进度
     */
    fun fetchLearnProgress(params: HashMap<String, Any>, observer: Observer<BaseModle<ChapterProgressEntity>>) {
        // This endpoint yields the same ChapterProgressEntity type as fetchChapterProgress, but
        // comes from getChapterProgressPoints.
        QbankRetrofitProvider.instance.getService()
            .getChapterProgressPoints(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取章节进度信息
     */
    fun fetchChapterProgress(params: HashMap<String, Any>, observer: Observer<BaseModle<ChapterProgressEntity>>) {
        // This is the same entity type as fetchLearnProgress, but from the getChapterProgress
        // endpoint.
        QbankRetrofitProvider.instance.getService()
            .getChapterProgress(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取分科信息
     */
    fun fetchSubjects(params: HashMap<String, Any>, observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>) {
        // The observer receives the subject entries as a list inside the BaseModle wrapper.
        QbankRetrofitProvider.instance.getService()
            .getSubjectList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
