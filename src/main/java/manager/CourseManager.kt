/*
 * Caches one Retrofit CourseApi for the current server; onDestroy drops it, and the next
 * getCourseApi rebuilds it against whatever ServerSetting and the base domain give then.
 */
package manager

import app.config.ServerSetting
import com.evdanix.tool_core.helper.UrlHelper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 课程中心共用的接口入口；各宿主 Fragment 在 onResume / onDestroy 时通知它。
 */
object CourseManager {

    private var courseApi: CourseApi? = null

    @JvmStatic
    fun getCourseApi(): CourseApi {
        // Built lazily on first request with Gson and RxJava 2 adapters, matching CourseApi's
        // Observable of ApiResult return types.
        return courseApi ?: Retrofit.Builder()
                .baseUrl(ServerSetting.url(UrlHelper.getBaseApiDomain()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CourseApi::class.java)
                .also { courseApi = it }
    }

    /** 宿主回到前台 */
    @JvmStatic
    fun onResume() {
    }

    /** 宿主销毁：丢掉接口，下次按当前环境重建 */
    @JvmStatic
    fun onDestroy() {
        courseApi = null
    }
}
