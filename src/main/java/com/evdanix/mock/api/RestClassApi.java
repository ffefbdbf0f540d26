package com.evdanix.mock.api;

import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 模考服务（MockHelper.getMockHost）与 AI 服务的模考埋点接口（MockExamApi）。
 */
public interface RestClassApi {

    /** 模考提交中的埋点 */
    @POST("mock/aiStatistic")
    Observable<BaseModel<String>> mockAiStatistic(@Body RequestBody body);

    /** 预约模考 */
    @FormUrlEncoded
    @POST("mock/appointment")
    Observable<BaseModel<String>> appointmentMockExam(@Field("userId") int userId, @Field("classId") int classId,
                                                      @Field("examId") int examId, @Field("examPaperType") int examPaperType);

    /** 报班列表 */
    @FormUrlEncoded
    @POST("mock/baobanList")
    Observable<BaseModel<List<BaobanEntity>>> getBaobanList(@Field("skuId") int skuId);

    /** 用户的模考与记录 */
    @FormUrlEncoded
    @POST("mock/examinations")
    Observable<BaseModel<MockExamBean>> getMockExaminations(@Field("userType") int userType, @Field("userId") int userId,
                                                            @Field("userTypeId") int userTypeId);

    /** 开放模考 */
    @FormUrlEncoded
    @POST("mock/open")
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExam(@Field("id") int id, @Field("userId") int userId,
                                                            @Field("deviceId") int deviceId);

    /** 用户的模考历史 */
    @FormUrlEncoded
    @POST("mock/history")
    Observable<BaseModel<MockExamBean>> getUserMockExamHistory(@Field("userId") int userId, @Field("deviceId") int deviceId,
                                                               @Field("id") int id);

    /** 是否已分享：1 已分享 */
    @FormUrlEncoded
    @POST("mock/isShare")
    Observable<BaseModel<Integer>> isShare(@Field("userId") int userId, @Field("type") int type);

    /** 创建分享记录 */
    @FormUrlEncoded
    @POST("mock/shareRecord")
    Observable<BaseModel<String>> saveShareRecord(@Field("userId") int userId, @Field("id") int id);

    /** 创建新试卷 */
    @FormUrlEncoded
    @POST("mock/saveExam")
    Observable<BaseModel<String>> saveUserMockExam(@Field("userId") int userId, @Field("id") int id,
                                                   @Field("deviceId") int deviceId);
}
