/*
 * Retrofit interface whose three POST calls send skuId as a form field and return RxJava
 * Observables wrapping the server's BaseModel envelope. No request is made until an Observable is
 * subscribed. today yields a flat list of VideoList, recentDays a list of JinToday days each
 * holding its own videos, and ad a single Msgdesc.
 */
package com.evdanix.zhibo.api;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.zhibo.bean.JinToday;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播页的接口：今日直播、近期直播(按天)、直播页广告位
 */
public interface ZhiboApi {

    @FormUrlEncoded
    @POST("live/today")
    Observable<BaseModel<List<VideoList>>> today(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("live/recentDays")
    Observable<BaseModel<List<JinToday>>> recentDays(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("live/ad")
    Observable<BaseModel<Msgdesc>> ad(@Field("skuId") int skuId);
}
