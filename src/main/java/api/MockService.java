/*
 * Declares Retrofit form-encoded POST endpoints for mock tips and state, the home list, public
 * classes and the enrolment list, each returning an RxJava Observable of BaseModel. Several
 * parameters are sent under other names: getMockTip and getMockState send their argument as
 * classId, and courseInfo sends skuId as id and sourceModule as state.
 */
package api;

import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity;
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页的模考提示与模考状态、首页大列表，以及课程页的公开课、报班列表和公开课预约（MockRepository、QbankRemoteSource）。
 */
public interface MockService {

    /** 班级进行中的估分与模考 */
    @FormUrlEncoded
    @POST("mock/tip")
    Observable<BaseModel<MockTipEntity>> getMockTip(@Field("classId") int mockPaperId);

    /** 班级有无待参加的模考、估分 */
    @FormUrlEncoded
    @POST("mock/state")
    Observable<BaseModel<MockStateEntity>> getMockState(@Field("classId") int mockPaperId);

    /** 首页大列表 */
    @FormUrlEncoded
    @POST("home/bigMainList")
    Observable<BaseModel<List<BigMainBean>>> getBigMainList(@Field("appType") int requestParam);

    /** 预约或取消预约公开课（返回提示文字） */
    @FormUrlEncoded
    @POST("openClass/courseInfo")
    Observable<BaseModel<String>> courseInfo(@Field("id") long skuId, @Field("state") int sourceModule,
                                             @Field("userId") long userId);

    /** 报班列表 */
    @FormUrlEncoded
    @POST("baoban/list")
    Observable<BaseModel<List<BaobanEntity>>> baobanList(@Field("appId") int appId, @Field("appType") int appType);

    /** 公开课列表（VIP 用户带上用户 id） */
    @FormUrlEncoded
    @POST("openClass/list")
    Observable<BaseModel<List<OpenClassesEntity>>> openClassesWithUser(@Field("appId") int appId, @Field("type") int type,
                                                                   @Field("userId") int userId);

    /**
     * Uses the same path as openClassesWithUser but sends only appId and type, with no userId
     * field.
     */
    @FormUrlEncoded
    @POST("openClass/list")
    Observable<BaseModel<List<OpenClassesEntity>>> openClasses(@Field("appId") int appId, @Field("type") int type);
}
