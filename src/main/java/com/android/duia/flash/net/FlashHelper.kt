/*
 * Builds Retrofit FlashApi instances on one shared OkHttpClient and picks the base URL from
 * AppConfig.environment(). makeOrderRequest and makeRequest differ only in their set of hosts.
 * Each one checks the companion's client field, builds it through manualInitial when it is null,
 * and then wraps it in a new Retrofit with RxJava2 call adapters and Gson conversion. destroy
 * clears the client, so the next request call builds a fresh one. That rebuild is also the only
 * point where a changed environment reaches the log level.
 */
package com.android.duia.flash.net

import com.evdanix.signature.RequestInspector
import app.common.AppConfig
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FlashHelper {
    companion object {

        /**
         * Shared by every FlashApi built here; it is null until the first request call or
         * manualInitial runs, and null again after destroy.
         */
        private var client: OkHttpClient? = null

        @JvmStatic
        fun destroy() {
            client = null
        }

        @JvmStatic
        fun makeOrderRequest(): FlashApi {
            if (client == null) {
                manualInitial()
            }
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
            // The elvis only unwraps the nullable field for the builder; the null check above has
            // just filled it.
            retrofit.client(client ?: throw NullPointerException())

            val environment = AppConfig.environment()
            // Two codes select the test and rd hosts; any other value falls through to the HTTPS
            // production host.
            if (environment == 127474) {
                //测试环境
                retrofit.baseUrl(app.config.ServerSetting.url("http://sku.test.shop.example/"))
            } else if (environment == 193010) {
                retrofit.baseUrl(app.config.ServerSetting.url("http://sku.rd.shop.example/"))
            } else {
                //生产环境
                retrofit.baseUrl(app.config.ServerSetting.url("https://sku.shop.example/"))
            }
            // Each call creates a new Retrofit and FlashApi; only the client is reused.
            return retrofit.build().create(FlashApi::class.java)
        }

        @JvmStatic
        fun makeRequest(): FlashApi {

            if (client == null) {
                manualInitial()
            }

            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
            retrofit.client(client ?: throw NullPointerException())

            val environment = AppConfig.environment()
            if (environment == 127474) {
                //测试环境
                retrofit.baseUrl(app.config.ServerSetting.url("http://unify.api.test.shop.example/"))
            } else if (environment == 193010) {
                retrofit.baseUrl(app.config.ServerSetting.url("http://unify.api.rd.shop.example/"))
            } else {
                //生产环境
                retrofit.baseUrl(app.config.ServerSetting.url("https://unify.api.shop.example/"))
            }
            return retrofit.build().create(FlashApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs full request and response bodies, including headers; it is used only
            // in the test and rd environments, and nothing is logged otherwise.
            val environment = AppConfig.environment()
            httpLoggingInterceptor.level = if (environment == 127474 || environment == 193010) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
            // RequestInspector is added before the logger, so the log shows the request as it
            // leaves RequestInspector. The 7-second callTimeout bounds the whole call, from DNS
            // through reading the response body.
            val clientBuilder = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(httpLoggingInterceptor)
                .callTimeout(7, TimeUnit.SECONDS)
                // 交给系统默认的主机名校验
                .hostnameVerifier(HostnameVerifier { hostname, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                })
            client = clientBuilder.build()
        }

    }
}
