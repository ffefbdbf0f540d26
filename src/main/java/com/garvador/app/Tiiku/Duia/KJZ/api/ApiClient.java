/*
 * Holds one lazily built Retrofit service shared by the whole process.
 */
package com.garvador.app.Tiiku.Duia.KJZ.api;

import app.config.ServerSetting;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 随身学接口的Retrofit客户端
 */
public class ApiClient {

    private static ApiService service;

    /**
     * synchronized so two first calls cannot build two services. Gson converts bodies, and the
     * RxJava2 adapter lets interface methods return Observable while Call-returning methods still
     * work.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
