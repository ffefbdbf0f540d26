/*
 * Spends points by posting a form-encoded request to integral/commodityExchange through the
 * integral service. The user id is read from UserSession at call time; commodity, SKU, address and
 * quantity come from the caller. The response passes through RxSchedulers.compose. Each
 * BaseObserver outcome (success, server exception or transport error) is handed unchanged to the
 * matching MVPModelCallbacks method.
 */
package com.evdanix.integral.dialog.model

import com.evdanix.integral.entity.IntegraCommdityEntity
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Spends points on a commodity (integral service).
 */
class IntegralDialogModel {
    interface Api {
        @FormUrlEncoded
        @POST("integral/commodityExchange")
        fun commodityExchange(@Field("userId") userId: Long, @Field("commodityId") commodityId: Int, @Field("skuId") skuId: Int,
                              @Field("addressId") addressId: Int, @Field("num") num: Int): Observable<BaseModel<IntegraCommdityEntity>>
    }

    fun commodityExchange(commodityId: Int, skuId: Int, addressId: Int, num: Int, callbacks: MVPModelCallbacks<IntegraCommdityEntity>) {
        ServiceGenerator.getIntegralService(Api::class.java)
            .commodityExchange(UserSession.getUserId(), commodityId, skuId, addressId, num)
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<IntegraCommdityEntity>() {
                // The payload is nullable and forwarded as is, so callbacks must handle a null
                // result.
                override fun onSuccess(t: IntegraCommdityEntity?) = callbacks.onSuccess(t)
                override fun onException(model: BaseModel<*>?) = callbacks.onException(model)
                override fun onError(e: Throwable) = callbacks.onError(e)
            })
    }
}
