/*
 * getService builds one Retrofit Service on first use and shares it. Gson turns the JSON answers
 * into the bean classes, and RxJava2 makes every call an Observable. An OkHttp interceptor
 * rewrites each request's URL to carry the current user id. QbankApi2 and the answer screen call
 * getService() for every request instead of keeping the Service.
 */
package com.evdanix.qbankbase.net;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;

import java.io.IOException;
import java.util.HashMap;

import app.config.ServerSetting;
import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The question bank's server. Bodies are {a: sku, b: subject, c, d, ...}; t is the time of the request, userId
 * (added to every call) the user's.
 */
public class ApiClient {
    /**
     * Null until the first getService call; read and written only under the class lock that
     * getService takes.
     */
    private static Service service;

    public interface Service {
        @POST("qbank/subject/list")
        Observable<BaseModle<ASList<Subject>>> getSubjectList(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/subject/statistics")
        Observable<BaseModle<UserSubjectStatistics>> getUserSubjectStatistics(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/paper/specials")
        Observable<BaseModle<PaperList>> getPaperList(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/paper/chapters")
        Observable<BaseModle<PaperList>> getChapterList(@Query("t") String t, @Body HashMap<String, Object> map);

        /** c: the exam date (ms), d: its month. */
        @POST("qbank/subject/targetDate")
        Observable<BaseModle<Object>> setTargetDate(@Query("t") String t, @Body HashMap<String, Object> map);

        /** c: the target score. */
        @POST("qbank/subject/targetScore")
        Observable<BaseModle<Object>> setTargetScore(@Query("t") String t, @Body HashMap<String, Object> map);

        /** c: the paper's number: its questions, with the user's answers and their marks once it is handed in. */
        @POST("qbank/paper/titles")
        Observable<BaseModle<ASList<Title>>> getPaperTitles(@Query("t") String t, @Body HashMap<String, Object> map);

        /** c: the paper's number, d: its questions with the user's answers: the paper handed in, answered marked. */
        @POST("qbank/paper/submit")
        Observable<BaseModle<ASList<Title>>> submitPaper(@Query("t") String t, @Body HashMap<String, Object> map);

        /** The video server's "api/mobile?videoid=..." call: the addresses of a question's analysis video. */
        @GET
        Observable<CCVideoDataXml> get(@Url String url);
    }

    /**
     * synchronized keeps two first callers from each building a client; after that the lock only
     * guards a null check.
     */
    public static synchronized Service getService() {
        if (service == null) {
            // The base address goes through ServerSetting.url once, when the service is built, so
            // a later change there does not reach this cached service.
            service = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://qbank-api.example/"))
                    .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The user id is read on each request, not when the client is built,
                            // so a login or logout applies from the next call and a logged-out
                            // user sends userId=0. For example, qbank/subject/list?t=X is sent as
                            // qbank/subject/list?t=X&userId=42. This includes the video call,
                            // whose @Url address replaces the base address.
                            return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                                    .addQueryParameter("userId", String.valueOf(LoginManager.getUserId())).build()).build());
                        }
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return service;
    }
}
