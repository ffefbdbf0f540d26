/*
 * Retrofit declarations for the open-class endpoints: findByType sends type, skuId and userId as
 * query parameters and decodes the reply into OpenLiveResult, while subscribe posts a form and
 * hands back the raw ResponseBody for the caller to read.
 */
package com.evdanix.openlive.http

import com.evdanix.openlive.bean.OpenLive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 公开课接口；返回 {state, resInfo}，state 0 为成功。
 */
interface OpenLiveApi {
    @GET("openlive/list")
    fun findByType(@Query("type") type: Int, @Query("skuId") skuId: Int, @Query("userId") userId: Long): Call<OpenLiveResult>

    /** flag 1 预约，0 取消预约 */
    @FormUrlEncoded
    @POST("openlive/subscribe")
    fun subscribe(@Field("id") id: Int, @Field("userId") userId: Long, @Field("flag") flag: Int): Call<ResponseBody>

    class OpenLiveResult {
        var state: Int = 0
        var resInfo: List<OpenLive>? = null
    }
}
