/*
 * Holds the open-class constants and the booking toggle: subscribeState flips a lesson's booking
 * in memory, adjusts its count, then tells the server in the background; the ad helpers report the
 * device's SKU and the fixed ad slot.
 */
package helper

import app.config.ServerSetting
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.ApiHost
import com.evdanix.openlive.http.OpenLiveApi
import com.evdanix.tool_core.helper.ActionDispatcher
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 公开课的科目、广告位和预约状态。
 */
object OpenLiveStateHelper {

    /** 预约成功 */
    const val STATE_SUBSCRIBED = 1

    /** 取消预约 */
    const val STATE_UNSUBSCRIBED = 2

    /** 未登录：转去登录，列表不变 */
    const val STATE_NEED_LOGIN = 4

    /** 公开课页顶部广告的广告位 */
    private const val AD_POSITION = 7

    /**
     * Built on first use; Retrofit requires the base URL to end with a slash, hence the appended
     * one.
     */
    private val api: OpenLiveApi by lazy {
        Retrofit.Builder()
                .baseUrl(ServerSetting.url(ApiHost.baseUrl) + "/")
                .build()
                .create(OpenLiveApi::class.java)
    }

    fun adSku(): Int = DeviceInfo2.getSkuId(AppContextHelper.getContext()).toInt()

    fun adPosition(): Int = AD_POSITION

    /**
     * 切换一节预告课的预约：未登录时转去登录（61591）并返回 [STATE_NEED_LOGIN]；否则先改本地的预约状态
     * 与人数，再把结果发给服务端。
     */
    fun subscribeState(openLive: OpenLive): Int {
        if (!UserSession.isLogin()) {
            ActionDispatcher.dispatch(ActionDispatcher.LOGIN, null)
            return STATE_NEED_LOGIN
        }
        // Example: a lesson not booked with 10 bookings becomes booked with 11, the request
        // carries 1, and STATE_SUBSCRIBED comes back.
        openLive.isSubscribe = !openLive.isSubscribe
        openLive.subscribeNum += if (openLive.isSubscribe) 1 else -1
        // The answer and any failure are ignored, so the local toggle stands as set here whatever
        // the server replies.
        api.subscribe(openLive.id, UserSession.getUserId(), if (openLive.isSubscribe) 1 else 0)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                })
        return if (openLive.isSubscribe) STATE_SUBSCRIBED else STATE_UNSUBSCRIBED
    }
}
