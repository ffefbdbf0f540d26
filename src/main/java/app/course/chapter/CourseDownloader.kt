/*
 * Fetches what a course download needs in two steps. requestCourseExtraInfo checks the network,
 * loads extra course info and hands it to downVideo. requestDownloadUrl then uses that info's
 * videoId to request an offline package URL and hands the URL to realDaown. Both show loading
 * first and hide it when the answer arrives. dispose stops these callbacks from running
 * afterwards, but it does not cancel requests already in flight.
 */
package app.course.chapter

import android.util.Log
import api.ApiService
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.ai_class.entity.MNCCDownInfoBean
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.signature.MD5
import com.evdanix.tool_core.helper.ToastUtil
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import network.NetworkUtils2

/**
 * 课程下载
 */
class CourseDownloader(
        private val showShareLoading: () -> Unit,
        val hideShareLoading: () -> Unit,
        val downVideo: (CourseBean, CourseExtraInfoBean?) -> Unit,
        val realDaown: (CourseBean, CourseExtraInfoBean, String) -> Unit
) {
    private var disposed: Boolean = false

    fun dispose() {
        disposed = true
    }

    /**
     * 获取课程下载所需要的额外信息
     */
    fun requestCourseExtraInfo(courseBean: CourseBean, courseType: Int, lessonType: Int) {
        if (NetworkUtils2.isNetworkAvailable()) {
            showShareLoading.invoke()
            // Loading is hidden in each of the three outcomes. On success, t may be null and is
            // passed to downVideo as is.
            AiClassFrameHelper.getCourseExtraInfo(courseBean.courseId, courseType, lessonType, object : MVPModelCallbacks<CourseExtraInfoBean> {
                override fun onSuccess(t: CourseExtraInfoBean?) {
                    if (!isDisposed()) {
                        hideShareLoading.invoke()
                        downVideo.invoke(courseBean, t)
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (!isDisposed()) {
                        hideShareLoading.invoke()
                        ToastUtil.showToast("数据获取失败，请点击重试")
                    }
                }

                override fun onException(response: BaseModel<*>?) {
                    if (!isDisposed()) {
                        hideShareLoading.invoke()
                        ToastUtil.showToast("数据获取失败，请点击重试")
                    }
                }
            })
        } else {
            // Without a network no request is made and loading is never shown.
            ToastUtil.showToast("网络异常，请检查您的网络")
        }
    }

    /**
     * 小班课下载
     */
    fun requestDownloadUrl(lesson: CourseBean, bean: CourseExtraInfoBean) {
        // No network check is made here; a failure arrives through onFailure.
        showShareLoading.invoke()
        val userID = "YOUR_CC_USER_ID"
        val clientApiKey = "YOUR_CC_API_KEY"
        // Milliseconds since the epoch. The same string goes into both the signed text and the
        // request, so the two agree.
        val time = System.currentTimeMillis()
        // The sign text lists recordid, userid, time and the API key as salt, in that order. Its
        // MD5.GetMD5Code result is sent as the signature, and the key itself is not sent.
        val sign = String.format("recordid=%1\$s&userid=%2\$s&time=%3\$s&salt=%4\$s",
                bean.videoId, userID, time.toString(), clientApiKey)
        val signature = MD5.GetMD5Code(sign)
        // Each call builds a separate Retrofit instance with a Gson converter, using a base
        // address passed through ServerSetting.url.
        val retrofit = Retrofit.Builder().baseUrl(app.config.ServerSetting.url("http://api.csslcloud.net/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        val apiService = retrofit.create(ApiService::class.java)
        val call = apiService.getRecordDownloadInfo(bean.videoId, userID, time.toString(), signature)
        call.enqueue(object : Callback<MNCCDownInfoBean> {
            override fun onFailure(call: Call<MNCCDownInfoBean>, t: Throwable) {
                // The toast is shown whether or not disposed is set; only hiding the loading is
                // guarded.
                if (!isDisposed()) hideShareLoading.invoke()
                ToastUtil.showToast("获取下载地址失败")
            }

            override fun onResponse(call: Call<MNCCDownInfoBean>, response: Response<MNCCDownInfoBean>) {
                // A missing body or record leaves videoUrl null, which is reported as a failure
                // below instead of throwing.
                val video = response.body()?.record
                val videoUrl = video?.offlinePackageUrl
                Log.e("小班下载地址", videoUrl.toString())
                if (!isDisposed()) {
                    hideShareLoading.invoke()
                    if (videoUrl == null) {
                        ToastUtil.showToast("获取下载地址失败")
                        return
                    }
                    val url = videoUrl
                    realDaown.invoke(lesson, bean, url)
                }
            }
        })

    }

    /**
     * Read by the callbacks to skip UI work after dispose.
     */
    fun isDisposed(): Boolean {
        return disposed
    }
}
