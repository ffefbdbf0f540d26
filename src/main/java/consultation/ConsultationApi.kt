/*
 * Declares the single statistics POST and builds its Retrofit client once, on the first api()
 * call; Gson parses each response into ResponseBean.
 */
package consultation

import app.config.ServerSetting
import com.evdanix.xntongji.ResponseBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The consultation statistics server that ConsultationTracker reports e-consult events to. */
interface ConsultationApi {

    /**
     * Returns an unstarted Call, which the caller must execute or enqueue.
     */
    @POST("consultation/track")
    fun consultation(@Body body: RequestBody): Call<ResponseBean>

    companion object {
        // Kotlin's default lazy is synchronized, so concurrent first calls still build only one
        // client.
        private val api: ConsultationApi by lazy {
            Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerSetting.url("https://tongji.api.example/"))
                .build()
                .create(ConsultationApi::class.java)
        }

        fun api(): ConsultationApi = api
    }
}
