/*
 * A Retrofit interface for the red envelope endpoints. Each call is a form-encoded POST whose
 * fields come from the annotated parameters. Each returns an RxJava Observable of the shared
 * BaseModel wrapper around the typed payload, and nothing is sent until that Observable is
 * subscribed.
 */
package com.evdanix.integral.api;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 红包服务（ServiceGenerator.getRedEnvelopService）。
 */
public interface RedEnvelopeApi {
    @FormUrlEncoded
    @POST("redEnvelope/activity")
    Observable<BaseModel<RedActivityEntity>> getActivity(@Field("appType") int appType, @Field("skuId") int skuId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("redEnvelope/shareIntegral")
    Observable<BaseModel<Integer>> getShareIntegral(@Field("appType") int appType);

    /**
     * rob and exchange send both the activity and the user, while robRecords needs only the
     * activity.
     */
    @FormUrlEncoded
    @POST("redEnvelope/rob")
    Observable<BaseModel<RobEntity>> rob(@Field("activityId") long activityId, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("redEnvelope/records")
    Observable<BaseModel<RobRobRecordEntity>> robRecords(@Field("activityId") long activityId);

    @FormUrlEncoded
    @POST("redEnvelope/exchange")
    Observable<BaseModel<ConversionEntity>> exchange(@Field("activityId") long activityId, @Field("userId") long userId);
}
