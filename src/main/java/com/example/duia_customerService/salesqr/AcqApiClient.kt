/*
 * Builds a Retrofit implementation of AcqAPI with an RxJava2 call adapter and Gson conversion,
 * over a shared OkHttpClient that starts out with only a RequestInspector interceptor.
 * initLoggingClient replaces that client with one that also logs full bodies, and createApi calls
 * it only when the client is null. Each createApi call builds a new Retrofit instance, while the
 * client is reused.
 */
package com.example.duia_customerService.salesqr

import com.evdanix.signature.RequestInspector

import qbank.sales.contact.AcqAPI

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.common.AppConfig

class AcqApiClient {
    companion object {

        /**
         * Shared by every API created afterwards; replacing it affects only later createApi calls.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder()
            .addInterceptor(RequestInspector())
            .build()


        @JvmStatic
        fun createApi(): AcqAPI {
            if (client == null) {
                initLoggingClient()
            }
            return Retrofit.Builder()
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create()
                )
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .client(client!!)
                .baseUrl(
                    if (AppConfig.getApiEnv() != 127474) app.config.ServerSetting.url("https://course.api.example/") else app.config.ServerSetting.url("http://course.api.test.example/")
                )
                .build()
                .create(AcqAPI::class.java)

        }

        @JvmStatic
        fun initLoggingClient() {  // 日志拦截器
            val interceptor = HttpLoggingInterceptor()
            // BODY logs headers and bodies. RequestInspector is added first, so the logger sees
            // each request after RequestInspector has run.
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            client = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(interceptor)
                .build()
        }
    }
}
