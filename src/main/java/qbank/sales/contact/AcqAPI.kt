/*
 * A Retrofit interface with one GET call, whose reply wraps the list of sku id strings in a
 * BaseModel.
 */
package qbank.sales.contact

import com.evdanix.tool_core.net.BaseModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The course server's list of the skus whose sales QR (acquisition link) is switched on. */
interface AcqAPI {
    @GET("sales/skuWhitelist")
    fun getSkuWhitelist(@Query("skuId") skuId: Int): Observable<BaseModel<List<String>>>
}
