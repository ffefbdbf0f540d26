/*
 * Opens WeChat mini program landing pages and keeps a per-user daily counter in SharedPreferences.
 * fetchMiniProgramOriginalId asks the server for a scheme. On code 200 it passes that scheme to
 * openGeneralizationPage, which builds the page path and hands it to MiniProgramHelper;
 * openUnlockPage and jumpToMiniProgram both take this path with scene 1. queryConsultation
 * RSA-encrypts the user's parameters, sends them and reports the boolean data field through
 * ResultBooleanObserver. incrementDailyCount and updateCachedEntity share cachedEntity and the
 * same preference key, a fixed prefix plus the user ID.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.bean.GhsWxMiniEntity
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.evdanix.tool_core.helper.UserSession
import app.common.AppConfig
import device.DeviceInfo2
import io.reactivex.android.schedulers.AndroidSchedulers
import util.DateUtil
import app.utils.StringUtils2
import com.evdanix.qbank.api.ApiConfig
import guideapi.GuideApi

/**
 * 微信小程序相关
 */
object GhsWxMiniRepository {

    // 当天打开 次数
    var cachedEntity: GhsWxMiniEntity? = null
        /**
         * Only this object can reassign cachedEntity; it stays null until incrementDailyCount or
         * updateCachedEntity has run.
         */
        private set

    /**
     * 打开 营销落地页
     */
    private fun openGeneralizationPage(scheme: String, context: Context, scene: Int) {
        // The match is exact, so any build type string other than release opens with 2.
        val swt = if (AppConfig.getBuildType() != "release") {
            2 // 测试
        } else {
            0 // 正式
        }
        val skuId = DeviceInfo2.skuId(context)
        val buildType = AppConfig.appType()
        // The caller's scene goes in as sceneC while scene, position, action and platform are
        // fixed, so scene 1 yields sceneC=1&scene=my_index.
        MiniProgramHelper.open(context, "pages/generalization/index?mobile=${UserSession.mobile()}&appType=${buildType}" +
                "&sku=${skuId}&sceneC=${scene}&scene=my_index&position=r_zkzxxzc_myregister&action=5&platform=1", scheme, swt)
    }

    /**
     * 调用后台接口 获取小程序 原始ID
     */
    @JvmStatic
    fun fetchMiniProgramOriginalId(context: Context, scene: Int = 1) {
        // Each call builds a new OkHttp client and Retrofit instance with RequestInspector, a
        // body-level logger and 10-second connect and read timeouts.
        val okHttpBuilder = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
        okHttpBuilder.addInterceptor(RequestInspector())
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        okHttpBuilder.addInterceptor(loggingInterceptor)
        val client = okHttpBuilder.build()
        val retrofit = Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .client(client)
                // 添加Retrofit到RxJava的转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        // The request runs on the io scheduler and results arrive on the main thread, so
        // openGeneralizationPage is always called from the main thread.
        retrofit.create(GuideApi::class.java)
                .getMiniProgramOriginalId()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        try {
                            // string() consumes the body once; any parse failure below lands in
                            // the catch and only prints the stack trace.
                            val string = t.string()
                            if (StringUtils2.isNotEmpty(string)) {
                                val parseObj = JSON.parseObject(string)
                                if (parseObj != null && parseObj.containsKey("code")) {
                                    val code =parseObj.getInteger("code")
                                    // Only code 200 with a non-empty data string opens the page;
                                    // any other code, empty data or non-JSON body ends with
                                    // nothing shown.
                                    if (code != null && code == 200) {
                                        val scheme = parseObj.getString("data")
                                        if (StringUtils2.isNotEmpty(scheme)) {
                                            openGeneralizationPage(scheme, context, scene)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // On a network failure no page opens and the caller is not told.
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /** 我的页“解锁”入口：打开规划师的营销落地页 */
    @JvmStatic
    fun openUnlockPage(context: Context) = fetchMiniProgramOriginalId(context)

    /** 咨询弹窗：打开规划师的营销落地页 */
    @JvmStatic
    fun jumpToMiniProgram(context: Context) = fetchMiniProgramOriginalId(context)

    /**
     * Runs only for a logged-in user. It reads this user's stored entity, adds one to num when its
     * time equals today's day value, and otherwise starts today's entity with num 1, then writes
     * it back under the same key. For example, a stored num of 2 from today becomes 3, and a num
     * of 5 from yesterday becomes 1.
     */
    fun incrementDailyCount() {
        if (UserSession.isLogin()) {
            val gson = Gson()
            val jsonStr = SPUtils.getInstance("aqbank_sp_setting").getString("AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.userId())
            if (StringUtils2.isNotEmpty(jsonStr)) {
                cachedEntity = gson.fromJson(jsonStr, GhsWxMiniEntity::class.java)
                // If Gson yields null for the stored JSON, the else branch starts a fresh entity,
                // just as a new day does.
                if (cachedEntity != null && cachedEntity!!.time == DateUtil.currentDayTime()) {
                    cachedEntity!!.num++
                } else {
                    cachedEntity = GhsWxMiniEntity(DateUtil.currentDayTime(), 1, false, false)
                }
            } else {
                cachedEntity = GhsWxMiniEntity(DateUtil.currentDayTime(), 1, false, false)
            }
            SPUtils.getInstance("aqbank_sp_setting").put("AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.userId(), Gson().toJson(cachedEntity))
        }
    }

    /**
     * 查询咨询接口，结果通过 listener 回调
     */
    fun queryConsultation(listener: MVPModelCallbacks<Boolean>) {
        // Any failure while decoding the key, encrypting or building the request is caught below
        // and reported as onError with a NullPointerException, not the original exception.
        try {
            val gson = Gson()
            val parameterMap: MutableMap<String, String> = HashMap()
            parameterMap["mobile"] = UserSession.mobile()
            parameterMap["platform"] = "1"
            parameterMap["appType"] = "" + AppConfig.mobileAppType()
            val parameter = gson.toJson(parameterMap)
            // The parameter JSON is encrypted with this Base64-encoded X.509 RSA public key.
            val publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJGTIkIs1Xb5IWZzIwKSEVXwIYUkcOF29TSGNyWwaMLvm83KPcE5CTkUMa7uW3L47TqEt6M6hdqzMCYauxHzOGHjxFWhz1vuZnjC2liLLYcS3m+8Hb7sTaf+oVljf4reE18wcHku0ZRvh/ZG0xLOXBl2BfycM9TCz0M0pv0XScAwIDAQAB"
            val keyBytes: ByteArray = Base64.decode(publicKeyStr, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            val keySpec = X509EncodedKeySpec(keyBytes)
            val publicKey = keyFactory.generatePublic(keySpec) as RSAPublicKey
            // With PKCS#1 v1.5 padding, a single doFinal can encrypt at most the key length in
            // bytes minus 11. A longer parameter JSON makes doFinal throw into the catch.
            val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
            //使用公钥初始化用于加密的Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            //对需要加密的数据进行加密
            var result: ByteArray? = parameter.toByteArray(StandardCharsets.UTF_8)
            result = cipher.doFinal(result)
            // Base64.DEFAULT wraps lines, so the text is URL-encoded to keep newlines and the +, /
            // and = characters intact as a request value.
            val encrypt = Base64.encodeToString(result, Base64.DEFAULT)
            val params = URLEncoder.encode(encrypt, StandardCharsets.UTF_8.toString())
            val okHttpBuilder = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
            okHttpBuilder.addInterceptor(RequestInspector())
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpBuilder.addInterceptor(loggingInterceptor)
            val client = okHttpBuilder.build()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiConfig.getBaseUrl())
                    .client(client)
                    // 添加Retrofit到RxJava的转换器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            retrofit.create(GuideApi::class.java)
                    .getConsultation(params, TimeHelper.currentTimeMillis())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultBooleanObserver(listener))
        } catch (e:Throwable) {
            Log.e("LG", "随身学获取咨询接口异常${e.message}")
            listener.onError(NullPointerException())
        }
    }

    /**
     * The in-memory entity is replaced even when logged out, but it is only persisted for a
     * logged-in user, so incrementDailyCount will not read back a logged-out update.
     */
    fun updateCachedEntity(ghsWxMiniEntity: GhsWxMiniEntity) {
        cachedEntity = ghsWxMiniEntity
        if (UserSession.isLogin()) {
            SPUtils.getInstance("aqbank_sp_setting").put("AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.userId(), Gson().toJson(ghsWxMiniEntity))
        }
    }

    private class HttpLogger : HttpLoggingInterceptor.Logger {
        /**
         * Apply the HTTP log.
         *
         * @param message The HTTP log message.
         */
        override fun log(message: String) {
            Log.i("QBANK_HTTP", message.toString() + "")
        }
    }

    /**
     * Turns a response body into a Boolean for MVPModelCallbacks. Code 200 reports data, or false
     * when data is absent. An empty body, bad JSON or any other code calls onError with a
     * NullPointerException, while transport errors are passed through as they are.
     */
    class ResultBooleanObserver(private val callbacks: MVPModelCallbacks<Boolean>?) : Observer<ResponseBody> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: ResponseBody) {
            try {
                val string = t.string()
                if (StringUtils2.isNotEmpty(string)) {
                    val parseObj = JSON.parseObject(string)
                    if (parseObj != null && parseObj.containsKey("code")) {
                        val code = parseObj.getInteger("code")
                        if (code != null && code == 200) {
                            // With null callbacks, the success path still returns early, so the
                            // onError below is skipped.
                            if (null != callbacks) {
                                val result = parseObj.getBoolean("data") ?: false
                                callbacks.onSuccess(result)
                            }
                            return
                        }
                    }
                }
                callbacks?.onError(NullPointerException())
            } catch (e: Exception) {
                e.printStackTrace()
                callbacks?.onError(NullPointerException())
            }
        }

        override fun onError(e: Throwable) {
            callbacks?.onError(e)
        }
    }
}
