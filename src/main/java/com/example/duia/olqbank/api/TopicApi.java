/*
 * Declares the forum's topic-list endpoint as a Retrofit interface and caches one Gson-backed
 * implementation on ApiClient's base address. Callers page through a user's topics by passing
 * rownum rows per page and a page number.
 */
package com.example.duia.olqbank.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Olqban_kjbTopic;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The forum server's calls that the question bank makes: the user's own questions (topics). */
public class TopicApi {
    /**
     * Built on the first getService call; the method is synchronized, so it is created only once.
     */
    private static Service service;

    public interface Service {
        /** The topics the user posted in the given forums (orderIDs), newest first. */
        @FormUrlEncoded
        @POST("topic/getTopicList")
        Call<BaseModle<List<Olqban_kjbTopic>>> getTopicList(@Field("userId") int userId, @Field("orderIDs") String orderIDs,
                @Field("listType") int listType, @Field("rownum") int rownum, @Field("page") int page,
                @Field("appType") int appType);
    }

    public static synchronized Service getService() {
        if (service == null) {
            service = new Retrofit.Builder().baseUrl(ApiClient.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
        }
        return service;
    }
}
