/*
 * Declares the poster endpoints and hands out one shared Retrofit client for them. Callers take
 * the client from makeRequest, call an endpoint and subscribe; the RxJava2 call adapter turns each
 * method into an Observable whose request is sent on subscription, and the Gson converter decodes
 * the reply into BaseModel. The two fetch calls return lists of PosterBean, and the three
 * statistics calls return BaseModel of Object.
 */
package com.evdanix.posters.net;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.posters.model.PosterBean;

import java.util.List;

import app.config.ServerSetting;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 海报、公告与统计接口。
 */
public class PosterHelper {
    public interface PosterApi {
        @FormUrlEncoded
        @POST("poster/getPosterByPosition")
        Observable<BaseModel<List<PosterBean>>> getPosterByPosition(@Field("appType") int appType, @Field("displayArea") String displayArea,
                                                                     @Field("position") int position, @Field("deviceCode") int deviceCode,
                                                                     @Field("platform") int platform, @Field("vipStatus") int vipStatus);

        /**
         * Same fields as getPosterByPosition plus type; PosterNoticeListActivity passes type 1.
         */
        @FormUrlEncoded
        @POST("poster/getPosterNotice")
        Observable<BaseModel<List<PosterBean>>> getPosterNotice(@Field("appType") int appType, @Field("displayArea") String displayArea,
                                                                 @Field("position") int position, @Field("deviceCode") int deviceCode,
                                                                 @Field("type") int type, @Field("platform") int platform,
                                                                 @Field("vipStatus") int vipStatus);

        @FormUrlEncoded
        @POST("poster/noticeStatistics")
        Observable<BaseModel<Object>> posterNoticeStatistics(@Field("appType") int appType, @Field("clientId") int clientId, @Field("id") int id,
                                                             @Field("deviceCode") int deviceCode, @Field("type") int type,
                                                             @Field("userId") int userId, @Field("signature") String signature);

        @FormUrlEncoded
        @POST("poster/adPositionStatistics")
        Observable<BaseModel<Object>> posterAdPositionStatistics(@Field("appType") int appType, @Field("clientId") int clientId, @Field("id") int id,
                                                                 @Field("deviceCode") int deviceCode, @Field("type") int type,
                                                                 @Field("userId") int userId, @Field("signature") String signature);

        /**
         * Unlike the other two statistics calls, deviceCode comes before id here, so positional
         * arguments must follow this order.
         */
        @FormUrlEncoded
        @POST("poster/startupPageStatistics")
        Observable<BaseModel<Object>> startupPageStatistics(@Field("appType") int appType, @Field("clientId") int clientId,
                                                            @Field("deviceCode") int deviceCode, @Field("id") int id, @Field("type") int type,
                                                            @Field("userId") int userId, @Field("signature") String signature);
    }

    /**
     * Created on the first makeRequest call and reused afterwards.
     */
    private static PosterApi api;

    /**
     * Synchronized so two threads calling for the first time cannot both see null and build two
     * clients; the base URL comes from ServerSetting.url.
     */
    public static synchronized PosterApi makeRequest() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://poster.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(PosterApi.class);
        }
        return api;
    }
}
