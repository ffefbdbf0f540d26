/*
 * Declares Retrofit endpoints for classes, courses and their extras. Most are form-encoded POSTs
 * returning an RxJava Observable of BaseModel, which runs only when subscribed. The field
 * annotations give the wire names, which can differ from the Java parameters: getInsuranceText
 * sends classStudentId. teacherDialogue/list serves two methods, one paged by page and pageSize
 * and one by classId and skuId. The record download is a plain GET with query parameters that
 * returns a Retrofit Call, which must be executed or enqueued.
 */
package api;

import com.evdanix.ai_class.entity.ChapterListEntity;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ClassesTopEntity;
import com.evdanix.ai_class.entity.ExtensionEntranceBean;
import com.evdanix.ai_class.entity.MNCCDownInfoBean;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;
import com.evdanix.module_frame.ai_class.TeacherDialogueBean;
import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程与班级的接口（ServiceGenerator 的基础域名）。
 */
public interface ApiService {

    /** 保险购买状态 */
    @FormUrlEncoded
    @POST("insurance/buyState")
    Observable<BaseModel<Integer>> getInsuranceBuyState(@Field("userId") long userId, @Field("type") int type);

    /** 删除已过期班级（返回提示文字） */
    @FormUrlEncoded
    @POST("class/deletePast")
    Observable<BaseModel<String>> getInsuranceText(@Field("classStudentId") long classId);

    /** 班级的保险签署页地址 */
    @FormUrlEncoded
    @POST("insurance/url")
    Observable<BaseModel<String>> getInsuranceUrl(@Field("classId") long classId);

    /** 学员能否续学："true" / "false" */
    @FormUrlEncoded
    @POST("class/studentState")
    Observable<BaseModel<String>> getClassStudentState(@Field("classStudentId") long classStudentId);

    /**
     * Sends userId, type and refresh as form fields; Retrofit writes the boolean as the text true
     * or false.
     */
    @FormUrlEncoded
    @POST("user/integerFlag")
    Observable<BaseModel<String>> getIntegerFlag(@Field("userId") int userId, @Field("type") int type, @Field("refresh") boolean refresh);

    /** 学籍信息是否已填：1 已填，2 未填 */
    @FormUrlEncoded
    @POST("user/rollFill")
    Observable<BaseModel<Integer>> getRollFill(@Field("userId") long userId);

    /** 用户置顶的班级 */
    @FormUrlEncoded
    @POST("class/topList")
    Observable<BaseModel<ClassesTopEntity>> getUserClassTopList(@Field("userId") long userId);

    /** 置顶（type 1）或取消置顶（0）一个班级，返回置顶的班级 */
    @FormUrlEncoded
    @POST("class/setTop")
    Observable<BaseModel<ClassesTopEntity>> getClassTopList(@Field("userId") long userId, @Field("classStudentId") int classStudentId, @Field("type") int type);

    /** 安全教育等视频的地址 */
    @FormUrlEncoded
    @POST("video/urls")
    Observable<BaseModel<List<VideoUrlBean>>> getVideoUrls(@Field("videoType") int videoType, @Field("platform") int platform, @Field("id") String id);

    /** 用户的班级 */
    @FormUrlEncoded
    @POST("class/list")
    Observable<BaseModel<List<ClassListBean>>> getClassList(@Field("userId") long userId);

    /** 用户的学员id */
    @FormUrlEncoded
    @POST("user/studentId")
    Observable<BaseModel<Integer>> getStudentId(@Field("userId") long userId);

    /** 一节课的上课信息 */
    @FormUrlEncoded
    @POST("course/extraInfo")
    Observable<BaseModel<CourseExtraInfoBean>> getCourseExtraInfo(@Field("courseId") int courseId, @Field("classStudentId") int classStudentId, @Field("classTypeId") int classTypeId);

    /** 学员在班级的服务期 */
    @FormUrlEncoded
    @POST("class/shortInfo")
    Observable<BaseModel<ClassShortInfo>> getClassShortInfo(@Field("userId") int userId, @Field("classId") int classId, @Field("classStudentId") int classStudentId);

    /** 专题课的班级信息（服务期、分享解锁、首页二维码） */
    @FormUrlEncoded
    @POST("class/specialInfo")
    Observable<BaseModel<ClassShortInfo>> getSpecialClassInfo(@Field("userId") long userId, @Field("classId") int classId, @Field("skuId") int skuId);

    /** 专题课的专属特权是否已开通 */
    @FormUrlEncoded
    @POST("class/proUpParam")
    Observable<BaseModel<ProUpParamBean>> getProUpParam(@Field("userId") long userId, @Field("classId") int classId);

    /** 班级是否有模考（1 为有） */
    @FormUrlEncoded
    @POST("class/mockState")
    Observable<BaseModel<Integer>> getClassMockState(@Field("userId") int userId, @Field("studentId") int studentId, @Field("classId") int classId);

    /** 分享解锁用的令牌 */
    @FormUrlEncoded
    @POST("class/receiveToken")
    Observable<BaseModel<UserReceiveTokenEntity>> getUserReceiveToken(@Field("userId") int userId, @Field("classStudentId") int classStudentId);

    /** 学员在班级的延期入口 */
    @FormUrlEncoded
    @POST("class/extensionEntrance")
    Observable<BaseModel<ExtensionEntranceBean>> getExtensionEntrance(@Field("userId") int userId, @Field("classStudentId") int classStudentId);

    /** 用户的老师对话，按页 */
    @FormUrlEncoded
    @POST("teacherDialogue/list")
    Observable<BaseModel<ArrayList<TeacherDialogueBean>>> getTeacherDialogueList(@Field("page") int page, @Field("pageSize") int pageSize, @Field("userId") long userId);

    /** 一个班级里用户的老师对话（同一接口，按班级取全部） */
    @FormUrlEncoded
    @POST("teacherDialogue/list")
    Observable<BaseModel<ArrayList<TeacherDialogueBean>>> getTeacherDialogues(@Field("classId") int classId, @Field("skuId") int skuId, @Field("userId") long userId);

    /** flag 0 预约，1 取消预约 */
    @FormUrlEncoded
    @POST("teacherDialogue/subscribe")
    Observable<BaseModel<String>> subscribeDialogue(@Field("id") int id, @Field("flag") int flag, @Field("userId") long userId, @Field("appType") String appType);

    /** 班级课表 */
    @FormUrlEncoded
    @POST("class/chapterList")
    Observable<BaseModel<ChapterListEntity>> getChapterList(@Field("classStudentId") int classStudentId, @Field("classId") int classId,
                                                           @Field("userId") long userId, @Field("studentId") int studentId);

    /** 审核班级的课表 */
    @FormUrlEncoded
    @POST("class/auditChapterList")
    Observable<BaseModel<ChapterListEntity>> getAuditChapterList(@Field("auditClassId") int auditClassId, @Field("classStudentId") int classStudentId,
                                                                @Field("classId") int classId, @Field("userId") long userId,
                                                                @Field("studentId") int studentId);

    /** CC 点播：回放的离线包地址（hash 为带账号密钥的 MD5 签名） */
    @GET("record/download")
    Call<MNCCDownInfoBean> getRecordDownloadInfo(@Query("recordid") String recordId, @Query("userid") String userId,
                                                 @Query("time") String time, @Query("hash") String hash);

    /** 一节课（今日课程）的模考 */
    @FormUrlEncoded
    @POST("class/mockExam")
    Observable<BaseModel<MockExamBean>> getMockExam(@Field("courseId") int courseId);
}
