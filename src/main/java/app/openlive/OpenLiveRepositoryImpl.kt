/*
 * Fetches open-class lists by type over Retrofit and reports the outcome through an ApiCallback.
 * The three public finders only pick the type and share find, which adds the sku id and the user
 * id to each request. The client is built once, on the first request, against the base address
 * that ServerSetting may redirect.
 */
package app.openlive

import app.config.ServerSetting
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.ApiCallback
import com.evdanix.openlive.http.ApiHost
import com.evdanix.openlive.http.OpenLiveApi
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.UserSession
import device.DeviceInfo2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * 公开课仓库：按类型向服务端取列表（1 今日直播、2 近期预告、3 近期回放）。
 */
class OpenLiveRepositoryImpl : OpenLiveRepository {

    /**
     * Retrofit requires its base URL to end in '/', hence the appended slash.
     */
    private val api: OpenLiveApi by lazy {
        Retrofit.Builder()
                .baseUrl(ServerSetting.url(ApiHost.baseUrl) + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OpenLiveApi::class.java)
    }

    override fun findToday(callback: ApiCallback<List<OpenLive>>) = find(1, callback)

    override fun findRecent(callback: ApiCallback<List<OpenLive>>) = find(2, callback)

    override fun findRecord(callback: ApiCallback<List<OpenLive>>) = find(3, callback)

    private fun find(type: Int, callback: ApiCallback<List<OpenLive>>) {
        api.findByType(type, DeviceInfo2.getSkuId(AppContextHelper.getContext()).toInt(), UserSession.getUserId()).enqueue(object : Callback<OpenLiveApi.OpenLiveResult> {
            override fun onResponse(call: Call<OpenLiveApi.OpenLiveResult>, response: Response<OpenLiveApi.OpenLiveResult>) {
                val body = response.body()
                // A missing body (Retrofit gives none for an unsuccessful HTTP status) is an
                // error. A non-zero state is a refusal carrying that state. Only state 0 passes
                // resInfo on, always with false.
                when {
                    body == null -> callback.onError()
                    body.state != 0 -> callback.onFailure(body.state)
                    else -> callback.onSuccess(body.resInfo, false)
                }
            }

            override fun onFailure(call: Call<OpenLiveApi.OpenLiveResult>, t: Throwable) {
                // Retrofit reports network problems as IOException, so only those count as network
                // errors. Any other throwable, such as a parsing failure, goes to onError.
                if (t is IOException) callback.onNetworkError() else callback.onError()
            }
        })
    }
}
