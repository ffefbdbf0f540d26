/*
 * Logs each request's method, URL, response code and elapsed time at debug level.
 */
package com.evdanix.signature;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的方法、地址、返回码和耗时。
 */
public class RequestLogInspector implements Interceptor {

    private static final String TAG = "RequestLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The time covers proceed until the response comes back. Nanoseconds are divided by
        // 1,000,000 and truncated to whole ms. Nothing is logged if proceed throws.
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
