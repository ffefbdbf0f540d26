/*
 * Runs the enrollment flow for a course and reports the outcome through the status LiveData and,
 * when one is given, through the CourseItem. loadCourseAndEnroll first fetches promotion info to
 * get a promotion id. enroll then submits an order with that id. On result code 0 it waits one
 * second and queries the order status, and any successful query response counts as success. Every
 * branch along the chain sets status before copying it to the item, so both always hold the same
 * PayResult.
 */
package com.android.duia.courses.viewmodel

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import manager.CourseManager
import app.common.AppConfig
import com.evdanix.tool_core.helper.UserSession
import model.PayResult
import model.PayState
import model.CourseItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CourseEnrollViewModel : ViewModel() {

    /**
     * 订阅的任务，用于取消
     */
    var disposable: Disposable? = null
        /**
         * Only the promotion-info request is stored here. The later order and status requests are
         * not kept, so disposing this stops the chain only before enroll has run.
         */
        private set

    /**
     * 用于管理支付状态
     */
    val status: MutableLiveData<PayResult> = MutableLiveData()

    fun getPayResult(): LiveData<PayResult> = status

    /** 免费课报名 */
    fun freeEnroll(comId: Int) = loadCourseAndEnroll(comId)

    /**
     * 加载课程信息，取得活动id后再报名
     */
    fun loadCourseAndEnroll(comId: Int, courseItem: CourseItem? = null) {
        disposable = CourseManager.getCourseApi().getPromotionInfo(comId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    // 拉取成功，开始报名
                    enroll(comId, result?.data?.id, courseItem)
                }, { e ->
                    // 拉取失败，报错
                    status.value = PayResult(PayState.FAILED, e.message)
                    courseItem?.setPayResult(status.value)
                })
    }

    /**
     * 报名付款
     */
    private fun enroll(comId: Int, promotionId: Int?, courseItem: CourseItem?) {
        // 提交报名
        CourseManager.getCourseApi().submitOrder(UserSession.getUserId().toString(), comId, "0",
                        0, null, UserSession.getToken(), null, null,
                        null, null, null, null,
                        0, promotionId ?: 0, AppConfig.getClientType(), AppConfig.getAppId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.code) {
                        // 成功，延迟后查询报名状态
                        0 -> {
                            // Waits 1000 ms on the main looper before querying the order status.
                            // This callback already runs on the main thread, so the Handler binds
                            // to that thread.
                            Handler().postDelayed({
                                val payment = result.data
                                requestStatus(payment?.orderId, courseItem)
                            }, 1000)
                        }
                        -2 -> {
                            val payment = result.data
                            // For code -2 the message comes from the payload's state field rather
                            // than from the response message, and it is null when data is missing.
                            status.value = PayResult.error(payment?.state)
                            courseItem?.setPayResult(status.value)
                        }
                        // 取消
                        -4 -> {
                            status.value = PayResult.cancelled(result.message)
                            courseItem?.setPayResult(status.value)
                        }
                        // 失败
                        else -> {
                            status.value = PayResult.error(result.message)
                            courseItem?.setPayResult(status.value)
                        }
                    }
                }, { e ->
                    status.value = PayResult.error(e.message)
                    courseItem?.setPayResult(status.value)
                }).isDisposed
    }

    /**
     * 请求报名状态
     */
    private fun requestStatus(orderId: String?, courseItem: CourseItem?) {
        // The query result is not inspected: any successful response, whatever it contains,
        // produces PayResult.success().
        CourseManager.getCourseApi().queryOrderStatus(UserSession.getUserId().toString(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    status.value = PayResult.success()
                    courseItem?.setPayResult(status.value)
                }, { e ->
                    status.value = PayResult.error(e.message)
                    courseItem?.setPayResult(status.value)
                }).isDisposed
    }
}
