/*
 * Holds one customer-service client built with Retrofit, RxJava2 call adapters and Gson. It hands
 * out the client directly or calls it through getOriginId. The client is built on first use. The
 * companion's instance is itself created lazily and, through @JvmStatic, is reachable from Java as
 * ApiServiceProvider.getInstance().
 */
package provider

import app.config.ServerSetting
import app.customerservice.CustomerServiceApi
import base.ApiResult
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the customer-service server's client (also repository.EntRepository's source).
 */
class ApiServiceProvider {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls build the client only
     * once per provider.
     */
    private val service: CustomerServiceApi by lazy {
        // The base URL comes from ServerSetting.url applied to the default host.
        Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ServerSetting.url("https://kefu.api.example/"))
            .build()
            .create(CustomerServiceApi::class.java)
    }

    fun getApi(): CustomerServiceApi = service

    fun getOriginId(): Observable<ApiResult<String>> = service.getOriginId()

    companion object {
        @JvmStatic
        val instance: ApiServiceProvider by lazy { ApiServiceProvider() }
    }
}
