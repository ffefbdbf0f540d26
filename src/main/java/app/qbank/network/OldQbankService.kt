/*
 * Declares Retrofit POST calls of the recitation service. Each returns an Observable of
 * OldQbankBaseModle that sends the request when subscribed. The map body is serialized by the
 * Retrofit converter, so its keys must be the names the server reads.
 */
package app.qbank.network

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The old question-bank service (QbankRetrofitProvider.getOldQbankService()): the recitation lists, their
 * collection and the remembered marks.
 * Each call carries the time of the request as the query parameter t.
 */
interface OldQbankService {
    /**
     * getCollectListByType has the same answer type as this call; only the path differs.
     */
    @POST("recite/collect/list")
    fun getCollectList(@Query("t") t: String, @Body jsonMap: HashMap<String, Any>): Observable<OldQbankBaseModle<AiCollectListVo>>

    @POST("recite/collect/listByType")
    fun getCollectListByType(@Query("t") t: String, @Body jsonMap: HashMap<String, Any>): Observable<OldQbankBaseModle<AiCollectListVo>>

    @POST("recite/points")
    fun getExamPointList(@Query("t") t: String, @Body jsonMap: HashMap<String, Any>): Observable<OldQbankBaseModle<AiExampointListVo>>

    /**
     * For this call and the three after it, a null t makes Retrofit leave the query parameter out,
     * while a null body makes Retrofit throw when the request is built.
     */
    @POST("recite/collect/add")
    fun addCollect(@Query("t") t: String?, @Body jsonMap: HashMap<String, Any>?): Observable<OldQbankBaseModle<ReciteCollectASVo>>

    @POST("recite/collect/remove")
    fun removeCollect(@Query("t") t: String?, @Body jsonMap: HashMap<String, Any>?): Observable<OldQbankBaseModle<EmptyVo>>

    /** The entries of a testing point (aiPointId) that are collected (type 1) or remembered (type 2). */
    @POST("recite/collect/state")
    fun getCollectState(@Query("t") t: String?, @Body jsonMap: HashMap<String, Any>?): Observable<OldQbankBaseModle<ReciteCollectASVo>>

    /** Marks an entry remembered (type 1) or not (type 0). */
    @POST("recite/remember")
    fun submitStats(@Query("t") t: String?, @Body jsonMap: HashMap<String, Any>?): Observable<OldQbankBaseModle<EmptyVo>>
}
