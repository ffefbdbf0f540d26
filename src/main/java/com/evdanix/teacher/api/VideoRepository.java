/*
 * Gives one shared Retrofit client for the teacher video list. The base host is picked from the
 * app environment when the instance is first created. Each call returns an Observable of the
 * server's wrapped list, and nothing is sent until it is subscribed.
 */
package com.evdanix.teacher.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.teacher.bean.VideoVo;

import java.util.List;

import app.common.AppConfig;
import app.config.ServerSetting;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 教师视频列表的数据来源。
 */
public class VideoRepository {

    interface VideoApi {
        @GET("teacher/videoList")
        Observable<BaseModle<List<VideoVo>>> getVideoList(@Query("skuId") int skuId, @Query("classType") int classType);
    }

    private static VideoRepository instance;
    private final VideoApi api;

    private VideoRepository() {
        String host;
        // Environment values other than the two checked fall back to the HTTPS host.
        if (AppConfig.getEnvironment() == 127474) {
            host = "http://api.test.example/";
        } else if (AppConfig.getEnvironment() == 193010) {
            host = "http://api.rd.example/";
        } else {
            host = "https://api.example/";
        }
        // Relative paths such as teacher/videoList are resolved against this base URL, which
        // Retrofit requires to end in a slash.
        api = new Retrofit.Builder()
                .baseUrl(ServerSetting.url(host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(VideoApi.class);
    }

    /**
     * synchronized so that concurrent first calls build only one instance; the host chosen then is
     * kept for the life of the process.
     */
    public static synchronized VideoRepository getInstance() {
        if (instance == null) {
            instance = new VideoRepository();
        }
        return instance;
    }

    public Observable<BaseModle<List<VideoVo>>> getVideoList(int skuId, int classType) {
        return api.getVideoList(skuId, classType);
    }
}
