/*
 * Links the host to the question bank in three ways: a network call for the user's counts,
 * answered through SyncResultCallback; EventBus posts of home state changes; and screens started
 * by class name through start, which turns a map into Intent extras.
 */
package com.evdanix.qbank_transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.qbank.network.QbankRetrofitProvider
import app.qbank.network.Resource
import app.qbank.network.ResponseCallback
import com.alibaba.fastjson.JSON
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.tool_core.helper.AppContextHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The host app's way into the question bank: the user's counts, the wrong-question, collection and
 * record lists, a paper from a scanned code, and the home's state changes. The screens are named
 * by class, as the host does not link against them.
 */
class QbankTransferHelper private constructor() {

    /** The user's counts of wrong questions, collected questions and records (subject/userinfo). */
    fun getHomeUserInfo(skuId: Long, subjectId: Long, callback: SyncResultCallback<HomeUserInfoTransferVo>) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subjectId
        // Runs on the io scheduler and answers on the main thread, so callbacks may touch views.
        QbankRetrofitProvider.getService().getUserInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<HomeUserInfoEntity>() {
                override fun onResponse(resource: Resource<HomeUserInfoEntity>?) {
                    val info = resource?.data
                    // A success status without data still counts as an error, so onSuccess always
                    // gets real counts.
                    if (resource?.status == Resource.SUCCESS && info != null) {
                        callback.onSuccess(HomeUserInfoTransferVo(info.errorTotalNum, info.collectTotalNum, info.recordCount))
                    } else {
                        callback.onError()
                    }
                }
            })
    }

    /**
     * Both methods post the same object to the default EventBus; only subscribers registered at
     * posting time receive it.
     */
    fun sendEvent(vo: QbankHomePageStateChangeEventVo) {
        EventBus.getDefault().post(vo)
    }

    fun postHomePageStateChange(vo: QbankHomePageStateChangeEventVo) {
        EventBus.getDefault().post(vo)
    }

    companion object {
        /**
         * Made eagerly with the companion: one instance for the process.
         */
        private val helper = QbankTransferHelper()

        @JvmStatic
        fun getInstance() = helper

        /** Opens the wrong-question set; the map holds its extras (type, mId). */
        @JvmStatic
        fun toWrongSet(map: Map<String, Any?>) {
            // When the shared context is not an Activity, start adds the new-task flag the
            // platform requires.
            start(AppContextHelper.getContext(), "com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity", map)
        }

        /** Opens the collection set; the map holds its extras (type, mId). */
        @JvmStatic
        fun toCollectSet(map: Map<String, Any?>) {
            start(AppContextHelper.getContext(), "com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity", map)
        }

        @JvmStatic
        fun toRecord() {
            start(AppContextHelper.getContext(), "com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity", emptyMap())
        }

        /**
         * Opens the finished paper that a scanned code names ({"userPaperId": ...}) for review.
         * A code without a paper id is an error.
         */
        @JvmStatic
        fun getQrCodePager(activity: Activity, result: String?, callback: SyncResultCallback<String>) {
            // Malformed text throws and becomes null here, as does a missing key, so every bad
            // code ends in onError and no screen opens.
            val userPaperId = try {
                JSON.parseObject(result)?.getString("userPaperId")
            } catch (e: Exception) {
                null
            }
            if (userPaperId.isNullOrEmpty()) {
                callback.onError()
                return
            }
            // The id travels as a String extra, and onSuccess comes only after the start request.
            start(activity, "com.evdanix.qbank.ui.answer.QbankAnswerActivity",
                mapOf("QBANK_USERPAPERNUMBER" to userPaperId, "QBANK_PAPER_STATE" to 100))
            callback.onSuccess(userPaperId)
        }

        private fun start(context: Context, screen: String, extras: Map<String, Any?>) {
            // A misspelt class name still compiles and fails only when startActivity runs.
            val intent = Intent().setClassName(context, screen)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Only Int, Long, String and Boolean values become extras; nulls and other types are
            // dropped without notice, so a Double or a nested map never reaches the screen.
            for ((key, value) in extras) {
                when (value) {
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is String -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                }
            }
            context.startActivity(intent)
        }
    }
}
