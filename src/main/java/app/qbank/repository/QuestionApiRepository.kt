/*
 * Issues question-bank requests. Each method takes a parameter map, gets the matching stream from
 * the shared Retrofit service, runs it on the IO scheduler and delivers results on the main thread
 * to the caller's subscriber. Nothing is stored here, so disposing a request is left to that
 * subscriber, through the Disposable it receives in onSubscribe.
 */
package app.qbank.repository

import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.ResponseCallback
import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionApiRepository {

    /**
     * Every call subscribes at once, so calling twice with the same map sends two requests.
     */
    fun fetchMessage(jsonMap: HashMap<String, Any>, subscriber: ResponseCallback<String>) {
        QbankRetrofitProvider.instance.service.fetchMessage(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    fun exportPdf(jsonMap: HashMap<String, Any>, subscriber: ResponseCallback<ExportPdfVo>) {
        QbankRetrofitProvider.instance.service.exportPdf(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     * Unlike the other methods, this takes a plain Observer, so the subscriber receives the
     * BaseModle<Boolean> wrapper itself.
     */
    fun checkResult(jsonMap: HashMap<String, Any>, subscriber: Observer<BaseModle<Boolean>>) {
        QbankRetrofitProvider.instance.service.checkResult(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    fun fetchWrongTopicNewset(jsonMap: HashMap<String, Any>, subscriber: ResponseCallback<WrongTopicNewsetEntity>) {
        QbankRetrofitProvider.instance.service.fetchWrongTopicNewset(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     * The subscriber's type fixes the result as a list of testing points.
     */
    fun fetchTestingPoints(jsonMap: HashMap<String, Any>, subscriber: ResponseCallback<ArrayList<TestingPointsEntity>>) {
        QbankRetrofitProvider.instance.service.fetchTestingPoints(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
}
