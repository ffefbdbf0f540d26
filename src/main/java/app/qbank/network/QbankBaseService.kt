/*
 * Declares the question-bank HTTP endpoints that QbankRetrofitProvider turns into working
 * implementations through getService or getKtService, each bound to its own base URL. Most methods
 * post a HashMap that the Gson converter writes as a JSON body. submitPaper and collectTitle post
 * typed objects instead, getCommonShareList and getCommodityStatus send form fields, and getVideo
 * is a GET whose videoId fills the path segment, encoded by Retrofit. Only the two form calls are
 * not wrapped in BaseModle: one decodes straight to QbankShareContentVo and the other to
 * BaseModel. No request is sent until the returned Observable is subscribed, because the RxJava2
 * adapter starts the call on subscription.
 */
package app.qbank.network

import com.evdanix.duiba.kjb_lib.entity.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.HomeWorkEntity
import com.evdanix.qbank.bean.PapersBrushEntity
import com.evdanix.qbank.bean.QbankShareContentVo
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.bean.home.ChapterProgressEntity
import com.evdanix.qbank.bean.home.HomeDescribeEntity
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import com.evdanix.tool_core.net.BaseModel

import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call returns an Observable that wraps the decoded body, nearly always a BaseModle. Paths with a
 * leading slash resolve from the host root and skip any path on the base URL; the others resolve
 * relative to it.
 */
interface QbankBaseService {

    // 获取用户信息
    @POST("subject/userinfo")
    fun getUserInfo(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<HomeUserInfoEntity>>

    // 获取首页扩展点信息
    @POST("subject/modelandfalseinfos")
    fun getModelAndFalseInfos(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>

    /**
     * When this is sent through getService's client, the skuId, userId and createTime values are
     * added to the URL query by CommonParamInterceptor, so they do not appear in this JSON map.
     */
    @POST("subject/examinfos")
    fun getExamInfos(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>

    // 获取刷题题型
    @POST("subject/titleTypes")
    fun getTitleTypes(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<QbankTopicTrainingEntity>>

    // 检擦扩展点功能
    @POST("/subject/model/point")
    fun getModelPoint(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<Boolean>>

    // 获取做题统计
    @POST("titles/statistic")
    fun getTitleStatistic(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    // 更新用户积分
    @POST("points/update")
    fun updatePoints(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<HomePointsUpdateEntity>>

    // 获取刷题试卷列表
    @POST("papers/list")
    fun getPapersList(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PapersEntity>>

    // 获取城市信息
    @POST("/papers/cities")
    fun getPaperCities(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PapersEntity>>

    // 获取科目列表
    @POST("subject/list")
    fun getSubjectList(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    // 数据同步
    @POST("/syncData")
    fun syncData(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    // 获取台历关闭标示
    @POST("/desk/close/count")
    fun getDeskCloseCount(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String?>>

    // 获取台历信息
    @POST("desk/get/describe")
    fun getDeskDescribe(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<HomeDescribeEntity>>

    // 获取试题/考点详情
    @POST("/titles/titles")
    fun getTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    // 获取章节列表
    @POST("papers/chapters")
    fun getPaperChapters(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestChapterEntity>>>

    // 获取视频接口
    @GET("/cc/getVideo/{videoId}")
    fun getVideo(@Path("videoId") videoId: String): Observable<BaseModle<List<VideoEntity>>>

    // 获取章节节点进度
    @POST("papers/titleprogress/points")
    fun getChapterProgressPoints(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ChapterProgressEntity>>

    // 获取章节节点进度
    @POST("papers/titleprogress/chapters")
    fun getChapterProgress(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ChapterProgressEntity>>

    // 提交练习卷子
    @POST("titles/submits")
    fun submitPaper(@Body submitEntity: SubmitEntity): Observable<BaseModle<PaperEntity>>

    // 导出作业pdf
    @POST("/pdf/homework")
    fun exportHomeworkPdf(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ExportPdfVo>>

    // 导出pdf
    @POST("/pdf")
    fun exportPdf(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ExportPdfVo>>

    // 标题标记接口
    @POST("/titles/marked")
    fun markTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    // 标题收藏接口
    @POST("titles/collect")
    fun collectTitle(@Body collectEntity: CollectEntity): Observable<BaseModle<Any>>

    // 标题删除接口
    @POST("titles/del")
    fun deleteTitle(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    // 删除作业
    @POST("titles/homework/del")
    fun deleteHomework(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    // 提交反馈接口
    @POST("/feed/back")
    fun feedback(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * The relative path resolves under the base URL's path, and Gson fills the declared List with
     * an ArrayList.
     */
    @POST("subject/tools")
    fun getTools(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<List<QbankToolsEntity>>>

    /**
     * This path is root-relative like getPaperCities, and the payload is one PapersBrushEntity
     * rather than a list.
     */
    @POST("/papers/brush")
    fun getPapersBrush(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PapersBrushEntity>>

    // 获取题库的做得一次的题列表
    @POST("records/didList")
    fun getDidRecords(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<List<QuestionRecordEntity>>>

    // 获取做过一次的题目内容
    @POST("titles/do_titles")
    fun getDoTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<WrongTopicNewsetEntity>>

    // 重置要重新做题的题列表
    @POST("titles/resetDoTitle")
    fun resetDoTitle(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<String>>

    /**
     * This yields a PaperEntity, the same type that getTitles, fetchTitles and submitPaper return.
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    /**
     * It has the same path, body and result type as getTxjxTitles above, so both declarations send
     * the same request.
     */
    @POST("titles/txjxTitles")
    fun fetchTxjxTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    //获取常用分享list
    @POST("appShare/findCommonShareList")
    @FormUrlEncoded
    fun getCommonShareList(@Field("appType") appType: Int, @Field("shareTypeId") shareTypeId: Int): Observable<QbankShareContentVo>

    /**
     * getTitles starts with a slash and this path does not, so this one lands under the base URL's
     * path, and the two reach different addresses whenever that URL has a path.
     */
    @POST("titles/titles")
    fun fetchTitles(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<PaperEntity>>

    // 获取ai点题的详细信息
    @POST("points/ai/info")
    fun getAiInfo(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<List<AiInfoEntity>>>

    /**
     * 题库作业列表
     */
    @POST("papers/homework/list")
    fun getHomeworkList(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<List<HomeWorkEntity>>>

    /**
     * Returns the same ArrayList of TestingPointsEntity as getTitleStatistic, but from the
     * papers/points path relative to the base URL.
     */
    @POST("papers/points")
    fun getPaperPoints(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    /**
     * Wraps a ReportPopEntity from the transfer package, while getReports below returns the full
     * ReportEntity.
     */
    @POST("reports/reports_pop")
    fun getReportsPop(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ReportPopEntity>>

    // 课程状态接口
    @POST("commodity/commodityStatus")
    @FormUrlEncoded
    fun getCommodityStatus(@Field("comId") comId: Long): Observable<BaseModel<Int>>

    // 获取报告
    @POST("reports/reports")
    fun getReports(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ReportEntity>>

    // 获取专项练习列表
    @POST("papers/specials")
    fun getSpecials(@Body jsonMap: HashMap<String, Any>): Observable<BaseModle<ArrayList<SpecialListEntity>>>

}
