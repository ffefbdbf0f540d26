/*
 * Declares one Retrofit POST whose body is sent as given and whose answer arrives wrapped in
 * ApiResult.
 */
package app.crm

import base.ApiResult
import io.reactivex.Observable
import okhttp3.RequestBody
import qbank.sales.contact.AcqLinkBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The CRM gateway (ApiClient): the sales person who serves this user, from the signed
 * parameters of ApiClient.buildSignedParams.
 */
interface ApiService {

    @POST("crm/sales/info")
    fun fetchSalesInfo(@Body body: RequestBody): Observable<ApiResult<AcqLinkBean>>
}
