/*
 * A Retrofit interface with one POST call: the caller builds the whole request body and gets the
 * link back wrapped in ApiResult.
 */
package qbank.sales.contact

import base.ApiResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The CRM gateway: the sales person's acquisition link (QR) for a sku, position and scene. */
interface CrmApi {
    @POST("crm/acqLink")
    fun getAcqLink(@Body body: RequestBody): Observable<ApiResult<AcqLinkBean>>
}
