/*
 * Posts the signed-in user's id and mobile, together with the caller's validateTicket, to the
 * balance service, then forwards the three outcomes to the caller unchanged.
 */
package model

import com.evdanix.integral.entity.IntegralVerCodeEntity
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
 * Sends the SMS code that confirms a withdrawal (user balance service).
 */
class VerCodeModel {
    interface Api {
        /**
         * Form-encoded: the three values travel as form fields, and Retrofit leaves a null mobile
         * or ticket out of the body.
         */
        @FormUrlEncoded
        @POST("balance/sendVerCode")
        fun sendVerCode(@Field("userId") userId: Long, @Field("mobile") mobile: String?,
                        @Field("validateTicket") validateTicket: String?): Observable<BaseModel<IntegralVerCodeEntity>>
    }

    fun sendVerCode(validateTicket: String?, callbacks: MVPModelCallbacks<IntegralVerCodeEntity>) {
        // Uses ServiceGenerator's user-balance service rather than the getService used by the
        // other models.
        ServiceGenerator.getUserBalanceService(Api::class.java)
            .sendVerCode(UserSession.getUserId(), UserSession.getMobile(), validateTicket)
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<IntegralVerCodeEntity>() {
                override fun onSuccess(t: IntegralVerCodeEntity?) = callbacks.onSuccess(t)
                override fun onException(model: BaseModel<*>?) = callbacks.onException(model)
                override fun onError(e: Throwable) = callbacks.onError(e)
            })
    }
}
