/*
 * Builds a Retrofit service for the CRM gateway and produces a signed JSON request body.
 * createApiService takes the OkHttpClient held in the companion, picks a base URL from the
 * environment code, and wraps it all in a Retrofit instance with RxJava2 and Gson support.
 * initClient can replace that shared client with one that logs full request and response bodies.
 * buildSignedParams gathers device, app and user fields into a map, signs the map, adds the
 * signature to it and turns it into JSON.
 */
package app.crm

import com.blankj.utilcode.util.GsonUtils
import com.evdanix.signature.MD5

import app.config.PhoneEncoder

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.common.AppConfig
import com.evdanix.tool_core.helper.UserSession

class ApiClient {
    companion object {
        private var client: OkHttpClient? = OkHttpClient.Builder().build()

        @JvmStatic
        fun createApiService(): ApiService {
            if (client == null) {
                initClient()
            }

            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(
                    when (AppConfig.getEnvironment()) {
                        // Any environment code other than the two matched here falls through to
                        // the HTTPS production gateway.
                        127474 -> app.config.ServerSetting.url("http://crm-gateway.test.example/")
                        193010 -> app.config.ServerSetting.url("http://crm-gateway.rd.example/")
                        else -> app.config.ServerSetting.url("https://crm-gateway.example/")
                    }
                )
                .build()

            // A new Retrofit and service are built on each call, so a change of environment takes
            // effect on the next call.
            return retrofit.create(ApiService::class.java)
        }

        @JvmStatic
        fun initClient() {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            client = OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build()
        }

        @JvmStatic
        fun buildSignedParams(skuId: Int, position: String, scene: String): String {
            // The device id and the current millisecond are hashed together, so two calls on one
            // device in the same millisecond get the same serialNum.
            val serialNum: String = MD5.GetMD5Code(AppConfig.getDeviceId() + System.currentTimeMillis())

            val params = mutableMapOf(
                "action" to "5",
                "serialNum" to serialNum,
                "skuCode" to skuId,
                "deviceId" to AppConfig.getDeviceId(),
                "platform" to "1",
                "appType" to  AppConfig.getAppType(),
                "channel" to AppConfig.getChannel(),
                "scene" to scene,
                "position" to position,
                "mobile" to mobile(),
                "wx" to "-1",
                "qq" to "-1"
            )

            // The signature is computed before the "signature" key is added, so it never covers
            // itself.
            val signature = SignatureUtils2.signature(params)

            params["signature"] = signature

            return GsonUtils.toJson(params)
        }

        /**
         * A blank number, empty or only whitespace, is sent as "-1", the same as the wx and qq
         * fields; any other number is sent encoded.
         */
        private fun mobile(): String {
            var mobile = UserSession.getMobile()

            if (mobile.isBlank()) {
                mobile = "-1"
            } else {
                mobile = PhoneEncoder.encode(mobile)
            }
            return mobile
        }
    }
}
