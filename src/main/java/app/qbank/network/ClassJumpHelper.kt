package app.qbank.network

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.AiExampointListVo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The old question-bank service (QbankRetrofitProvider.getOldQbankService()): the recitation lists.
 * Each call carries the time of the request as the query parameter t.
 */
interface ClassJumpHelper {
    @POST("recite/collect/list")
    fun getCollectList(@Query("t") t: String, @Body jsonMap: HashMap<String, Any?>): Observable<OldQbankBaseModle<AiCollectListVo>>

    @POST("recite/collect/listByType")
    fun getCollectListByType(@Query("t") t: String, @Body jsonMap: HashMap<String, Any?>): Observable<OldQbankBaseModle<AiCollectListVo>>

    @POST("recite/points")
    fun getExamPointList(@Query("t") t: String, @Body jsonMap: HashMap<String, Any>): Observable<OldQbankBaseModle<AiExampointListVo>>
}
