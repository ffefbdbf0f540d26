/*
 * Both requests go through the shared ServiceGenerator service with the logged-in user's id, and
 * request adapts the answers onto MVPModelCallbacks: successes are converted first, while errors
 * and refusals are passed straight on.
 */
package model

import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.tool_core.helper.UserSession
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.video.bean.UploadBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 班级学习报告的数据：我在班级里按学习时长的排名，和报告各页（0 课程、1 作业、2 视频、3 题库）的学习记录。
 */
class ReportModel {

    /**
     * Keeps Kotlin from adding wildcards to the generic parameter types that Retrofit reads.
     */
    @JvmSuppressWildcards
    interface Service {
        @FormUrlEncoded
        @POST("class/studyRank")
        fun getStudyRank(@Field("userId") userId: Long, @Field("classId") classId: Int): Observable<BaseModel<Int>>

        @FormUrlEncoded
        @POST("class/learnRecords")
        fun getLearnRecords(@Field("userId") userId: Long, @Field("classId") classId: Int, @Field("type") type: Int,
                            @Field("page") page: Int, @Field("pageSize") pageSize: Int): Observable<BaseModel<List<JsonObject>>>
    }

    /** 排名（0 为没有学习时长） */
    fun getStudyTime(classId: Int, callbacks: MVPModelCallbacks<Any?>) {
        // The identity conversion hands the boxed Int on unchanged as Any?.
        request(service().getStudyRank(UserSession.getUserId(), classId), callbacks) { it }
    }

    /** 第page页的记录，按报告页的类型转成各自的记录类 */
    fun getLearnRecords(type: Int, classId: Int, page: Int, pageSize: Int, callbacks: MVPModelCallbacks<List<Any>>) {
        // Each JSON row is parsed into the class at RECORD_TYPES[type], so type 1 becomes
        // ClassLearnHWorkBean and type 3 ClassLearnTkuBean; a type outside 0 to 3 throws, and a
        // null row list yields an empty list.
        request(service().getLearnRecords(UserSession.getUserId(), classId, type, page, pageSize), callbacks) { rows ->
            rows.orEmpty().map { Gson().fromJson(it, RECORD_TYPES[type]) }
        }
    }

    private fun service() = ServiceGenerator.getService(Service::class.java)

    private fun <T, R> request(call: Observable<BaseModel<T>>, callbacks: MVPModelCallbacks<R>, convert: (T?) -> R) {
        // RxSchedulers.compose sets the threads; BaseObserver reports through three overrides, and
        // each one is forwarded to callbacks.
        call.compose(RxSchedulers.compose()).subscribe(object : BaseObserver<T>() {
            override fun onSuccess(t: T?) = callbacks.onSuccess(convert(t))

            override fun onError(e: Throwable) {
                // BaseObserver's own error handling runs before the callbacks hear of the failure.
                super.onError(e)
                callbacks.onError(e)
            }

            override fun onException(model: BaseModel<*>?) = callbacks.onException(model)
        })
    }

    companion object {
        /**
         * Indexed by report type, so the order of this array is the mapping.
         */
        private val RECORD_TYPES = arrayOf(VideoRecordingBean::class.java, ClassLearnHWorkBean::class.java,
                UploadBean::class.java, ClassLearnTkuBean::class.java)
    }
}
