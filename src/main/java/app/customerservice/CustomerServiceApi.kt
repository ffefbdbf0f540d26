/*
 * Declares Retrofit GET calls whose arguments become query parameters; each Observable sends its
 * request only when subscribed and yields an ApiResult.
 */
package app.customerservice

import base.ApiResult
import kefu.dialogue.ChatBean
import kefu.dialogue.CustomerServiceBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The customer-service server: the companies that are up, a company's dialogue tree, the mini-program ids. */
interface CustomerServiceApi {

    @GET("kefu/entList")
    fun getEntList(@Query("sdkVersion") sdkVersion: Int): Observable<ApiResult<List<ChatBean>>>

    @GET("kefu/customerService")
    fun fetchCustomerService(
        @Query("appType") appType: Int,
        @Query("skuId") skuId: Int,
        @Query("chatType") chatType: Int,
        @Query("version") version: String
    ): Observable<ApiResult<CustomerServiceBean>>

    @GET("kefu/miniProgramId")
    fun fetchMiniProgramId(): Observable<ApiResult<String>>

    /**
     * getOriginId and fetchMiniProgramId take no parameters, and each yields a single string as
     * its data.
     */
    @GET("kefu/originId")
    fun getOriginId(): Observable<ApiResult<String>>
}
