/*
 * One instance, reached through getInstance, offers both entries. uploadLog sends the whole log
 * file as a plain-text POST body and returns at once.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import app.config.ServerSetting
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.evdanix.tool_core.helper.UserSession
import logging.LogHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * “我的”与设置页的两个入口：打开意见反馈页，把本机日志文件提交到后台（/log/upload，带用户id）。
 */
class FeedbackHelper private constructor() {

    /** 打开反馈页；newTask为true时在新任务里打开 */
    fun openFeedback(context: Context?, newTask: Boolean) {
        FeedbackAPI.openFeedbackActivity()
    }

    /** 在后台提交日志文件；没有日志文件时不提交 */
    fun uploadLog(context: Context?) {
        val logFile = LogHelper.getInstance().logFile
        // A null or deleted log file means nothing is sent.
        if (logFile == null || !logFile.exists()) return
        val request = Request.Builder()
            .url(ServerSetting.url("https://api.example/log/upload") + "?userId=" + UserSession.getUserId())
            .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), logFile))
            .build()
        // enqueue runs the call on OkHttp's own threads, so the caller is never blocked; callbacks
        // arrive on those threads.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed upload is only printed; nothing retries it.
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response releases its connection; the body is never read.
                response.close()
            }
        })
    }

    companion object {
        private val INSTANCE = FeedbackHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
