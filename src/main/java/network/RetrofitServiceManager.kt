/*
 * Declares the version, internal-test and internal-test update requests and hands out a client for
 * them, bound to the base API domain from UrlHelper. Each returned Observable sends its request
 * only when it is subscribed.
 */
package network

import com.evdanix.tool_core.helper.UrlHelper
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 版本与内测服务。
 */
object RetrofitServiceManager {

    interface VersionService {
        @GET("app/version")
        fun VersionUpdate(@Query("envType") envType: Int, @Query("platform") platform: Int): Observable<ResultResponse<com.evdanix.onlineconfig.bean.VersionBean>>

        @GET("app/internal")
        fun InternalTest(@Query("envType") envType: Int, @Query("platform") platform: Int): Observable<ResultResponse<com.evdanix.onlineconfig.bean.OnlineInternalBean>>

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null id, uniqueId or
         * version is simply not sent.
         */
        @GET("app/internal/update")
        fun InternalTestUpdate(@Query("id") id: Int?, @Query("platform") platform: Int, @Query("uniqueId") uniqueId: String?,
                               @Query("version") version: String?): Observable<ResultResponse<Int>>
    }

    /**
     * The object keeps no instance, so each call asks ServiceGenerator for a client.
     */
    fun getInstance(): VersionService = ServiceGenerator.getCustomService(UrlHelper.getBaseApiDomain(), VersionService::class.java)

    fun getVersionService(): VersionService = getInstance()
}
