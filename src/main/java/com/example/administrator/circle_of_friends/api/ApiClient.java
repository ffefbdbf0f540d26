/*
 * Keeps one Retrofit CircleService and builds a new one only when the address ServerSetting
 * derives from BASE_URL changes. All three getters return that same instance.
 */
package com.example.administrator.circle_of_friends.api;

import app.config.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The friends circle's server client; callers reach the one service as getService, circleApi and
 * userApi.
 */
public class ApiClient {
    public static final String BASE_URL = "http://circle.api.example/";
    private static CircleService service;
    private static String serviceUrl;

    public static synchronized CircleService getService() {
        String url = ServerSetting.url(BASE_URL);
        // The address is looked up again on every call, so a server switch takes effect at the
        // next call. synchronized stops two threads from building the service at the same time.
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(CircleService.class);
            serviceUrl = url;
        }
        return service;
    }

    public static CircleService circleApi() {
        return getService();
    }

    public static CircleService userApi() {
        return getService();
    }
}
