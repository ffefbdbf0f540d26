/*
 * Declares the question data endpoints as a Retrofit interface on the same base address as
 * ApiClient, with its own lazily built and cached implementation. getTimestamp yields the server
 * clock that the signed getPlayUrl request uses, getDbVersion reports a subject's newest data, and
 * sendQuestion posts a question about a title to a forum.
 */
package com.example.duia.olqbank.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.LeTVPlayUrlBean;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;
import com.example.duia.olqbank.bean.OnlineHttpBean;
import com.example.duia.olqbank.bean.TimestampBean;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The question data server: the newest data of a subject, and questions sent to the forum. */
public class DbVersionApi {
    /**
     * Kept apart from ApiClient's service; both are built from ApiClient.getBaseUrl when first
     * used.
     */
    private static Service service;

    public interface Service {
        /** The server's clock, which the signed requests follow. */
        @GET("tiku/getTimestamp")
        Call<BaseModle<TimestampBean>> getTimestamp();

        /** The signed play address of an analysis video (user and video ids, type, seconds, sign). */
        @GET("video/playUrl")
        Call<LeTVPlayUrlBean> getPlayUrl(@Query("user") String user, @Query("video") String video, @Query("vtype") String vtype,
                                         @Query("ts") int ts, @Query("sign") String sign);

        /**
         * A GET that sends sku as a query parameter; the answer carries that subject's newest
         * version and script location.
         */
        @GET("tiku/getDbVersion")
        Call<OnlineGetDBVersionBean> getDbVersion(@Query("sku") int sku);

        /** A question about a title, posted to the subject's forum (skuId) as the user's topic. */
        @FormUrlEncoded
        @POST("topic/sendQuestion")
        Call<OnlineHttpBean> sendQuestion(@Field("userId") String userId, @Field("type") String type,
                @Field("content") String content, @Field("description") String description,
                @Field("skuId") String skuId, @Field("source") String source, @Field("appType") String appType);
    }

    /**
     * Lazy and synchronized, so concurrent first callers share one instance.
     */
    public static synchronized Service getService() {
        if (service == null) {
            service = new Retrofit.Builder().baseUrl(ApiClient.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
        }
        return service;
    }

    /**
     * Returns the same instance as getService.
     */
    public static Service getClient() {
        return getService();
    }
}
