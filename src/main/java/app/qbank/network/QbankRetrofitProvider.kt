/*
 * Builds and caches the Retrofit clients behind the question-bank services. Each of three Retrofit
 * instances is created lazily and bound to a base URL picked from ApiConfig's environment, and all
 * three share one RequestInspector. The clients for getService and getOldQbankService also run
 * CommonParamInterceptor and two loggers, while getKtService's client runs only the inspector.
 * Each Retrofit, and so its URL, is fixed on the first request for that service, so later
 * environment changes do not reach it.
 */
package app.qbank.network

import app.config.ServerSetting
import com.evdanix.qbank.api.ApiConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.utils.QbankTimeUtils
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import logging.LogUtil

/**
 * As an object there is one instance per process, so the caches below are shared by every caller.
 */
object QbankRetrofitProvider {
  // Callers reach this object as QbankRetrofitProvider.instance, and the services as properties.
  val instance: QbankRetrofitProvider @JvmName("instanceRef") get() = this
  /**
   * Each read calls getService, so the Retrofit is reused but a new service proxy is made per
   * read. The JvmName keeps this getter from clashing with getService() on the JVM.
   */
  val service: QbankBaseService @JvmName("serviceValue") get() = getService()
  val oldQbankService: OldQbankService @JvmName("oldQbankServiceValue") get() = getOldQbankService()
  private var requestInspector: RequestInspector? = null
  private var retrofit: Retrofit? = null
  private var oldQbankRetrofit: Retrofit? = null
  /**
   * This is the cache for getKtService, whose client has no common-parameter or logging
   * interceptors.
   */
  private var ktRetrofit: Retrofit? = null

  private fun logHttp(message: String?) {
    LogUtil.Default.log("Qbank_Http","$message")
  }

  private fun getKetangBaseUrl(): String {
    // Any environment other than test, release or rdtest yields an empty string, which the caller
    // still passes through ServerSetting.url.
    return when(ApiConfig.instance.environment) {
      "test" -> app.config.ServerSetting.url("http://course-api-test.example/")
      "release" -> app.config.ServerSetting.url("https://course-api.example/")
      "rdtest" -> app.config.ServerSetting.url("http://course-api-rd.example/")
      else -> ""
    }
  }

  private fun getNtikuBaseUrl(): String {
    return when(ApiConfig.instance.environment) {
      "test" -> app.config.ServerSetting.url("http://qbank-test.example/")
      "release" -> app.config.ServerSetting.url("https://qbank-api.example/")
      "rdtest" -> app.config.ServerSetting.url("http://qbank-rd.example/")
      else -> ""
    }
  }

  private fun getNtkBaseUrl(): String {
    return when(ApiConfig.instance.environment) {
      "test" -> app.config.ServerSetting.url("http://exam-test.example/")
      "release" -> app.config.ServerSetting.url("https://exam-api.example/")
      "rdtest" -> app.config.ServerSetting.url("http://exam-rd.example/")
      else -> ""
    }
  }

  fun createLoggingInterceptor(): HttpLoggingInterceptor {
    val loggingInterceptor = HttpLoggingInterceptor { message -> logHttp(message) }
    // BODY logs request and response lines, headers and full bodies, and each client gets its own
    // interceptor from a separate call.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
    return loggingInterceptor
  }

  fun getKtService(): QbankBaseService {
    if(ktRetrofit == null) {
      val gson = GsonBuilder().create()
      // getKetangBaseUrl has already passed the host through ServerSetting.url, so the host goes
      // through that call a second time here.
      val baseUrl = ServerSetting.url(getKetangBaseUrl())
      var clientBuilder = OkHttpClient.Builder()
          .addInterceptor(getRequestInspector())
          .connectTimeout(30L, TimeUnit.SECONDS)
      val okHttpClient = clientBuilder.build()
      ktRetrofit = Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build()
    }
    // The Retrofit is built once, but create runs on every call and returns a new proxy.
    return ktRetrofit!!.create(QbankBaseService::class.java)
  }

  /**
   * Same chain as getService but uses the other base URL and returns an OldQbankService.
   */
  fun getOldQbankService(): OldQbankService {
    if(oldQbankRetrofit == null) {
      val gson = GsonBuilder().create()
      val baseUrl = ServerSetting.url(getNtikuBaseUrl())
      // OkHttp runs application interceptors in the order they are added, so the common query
      // parameters are already in the URL when the inspector and both loggers see the request.
      var clientBuilder = OkHttpClient.Builder()
          .addInterceptor(CommonParamInterceptor())
          .addInterceptor(getRequestInspector())
          .addInterceptor(RequestLogInspector())
          .addInterceptor(createLoggingInterceptor())
          .connectTimeout(30L, TimeUnit.SECONDS)
      val okHttpClient = clientBuilder.build()
      oldQbankRetrofit = Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build()
    }
    return oldQbankRetrofit!!.create(OldQbankService::class.java)
  }

  fun getRequestInspector(): RequestInspector {
    if(requestInspector == null) {
      // One inspector is built on first use and shared by every client; the map pairs four KEY_
      // names with the names handed to it.
      requestInspector = RequestInspector(HashMap<String, String>().apply {
        put("KEY_TOKEN", "signtoken")
        put("KEY_SIGN", "signature")
        put("KEY_PLATFORM", "platform")
        put("KEY_APP_VERSION", "version")
      }, "YOUR_SIGN_SECRET")
    }
    return requestInspector!!
  }

  fun getService(): QbankBaseService {
    if(retrofit == null) {
      val gson = GsonBuilder().create()
      val baseUrl = ServerSetting.url(getNtkBaseUrl())
      var clientBuilder = OkHttpClient.Builder()
          .addInterceptor(CommonParamInterceptor())
          .addInterceptor(getRequestInspector())
          .addInterceptor(RequestLogInspector())
          .addInterceptor(createLoggingInterceptor())
          .connectTimeout(30L, TimeUnit.SECONDS)
      val okHttpClient = clientBuilder.build()
      retrofit = Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build()
    }
    return retrofit!!.create(QbankBaseService::class.java)
  }

  /**
   * Adds skuId, userId and createTime to each request's query string, and leaves the method and
   * body unchanged.
   */
  class CommonParamInterceptor : okhttp3.Interceptor {
    /**
     * For an empty query it builds all three pairs; otherwise it appends only those whose key text
     * is absent. Example: a=1 becomes a=1&skuId=S&userId=U&createTime=T, where S, U and T are read
     * at call time.
     */
    fun appendCommonParams(params: String?): String {
      var paramsStr = params
      if(paramsStr == null || paramsStr == "") {
        paramsStr = paramsStr + "skuId=${ApiConfig.instance.sku}"
        paramsStr += "&userId=${UserInfoHelper.instance.getUserId()}"
        paramsStr += "&createTime=${QbankTimeUtils.currentTime()}"
      }else {
        // contains matches the key text anywhere in the query, whether in keys or in values.
        if(!paramsStr.contains("skuId")) {
          paramsStr += "&skuId=${ApiConfig.instance.sku}"
        }
        if(!paramsStr.contains("userId")) {
          paramsStr += "&userId=${UserInfoHelper.instance.getUserId()}"
        }
        if(!paramsStr.contains("createTime")) {
          paramsStr += "&createTime=${QbankTimeUtils.currentTime()}"
        }
      }
      return paramsStr
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()
      val body = request.body()
      var url = request.url().toString()
      // Splitting on ? and dropping a trailing empty piece means that a URL ending in ? and one
      // with no query at all both yield a single part.
      val parts = url.split(Regex("\\?")).dropLastWhile { it.isEmpty() }
      var params: String? = null
      if(parts.size == 2) {
        params = parts[1]
      }
      // One part means there is no query, so params becomes empty and all three pairs are added.
      params = if(parts.size == 1) "" else params
      val requestUrl = parts[0] + "?" + appendCommonParams(params)
      // The same method and body are reused, so a JSON POST body is untouched and only the URL
      // changes.
      val build = request.newBuilder()
          .method(request.method(), body)
          .url(requestUrl)
          .build()
      return chain.proceed(build)
    }
  }
}
