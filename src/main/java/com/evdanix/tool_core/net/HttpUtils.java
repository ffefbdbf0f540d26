/*
 * Builds one OkHttpClient on the first call and returns that same instance afterwards;
 * synchronized so two threads never build two clients. The timeouts are 15 s to connect and 20 s
 * to read and write.
 */
package com.evdanix.tool_core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 所有Retrofit共用的OkHttpClient。
 */
public class HttpUtils {

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttp() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
