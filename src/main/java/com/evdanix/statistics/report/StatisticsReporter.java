/*
 * Posts one live-statistics event as a form to the report URL on a shared OkHttp client. The call
 * is asynchronous, so the caller returns at once and never sees the result.
 */
package com.evdanix.statistics.report;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播统计上报：谁(userId)在哪场直播(liveId、skuId)做了什么(type，0为进入聊天)，附设备信息。上报失败不重试。
 */
public class StatisticsReporter {

    /**
     * One client shared by all reports, so connections and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getUrl() {
        return app.config.ServerSetting.url("http://tongji.sample-edu.example/live/report");
    }

    public static void report(int userId, int liveId, int skuId, String deviceInfo, int type) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .add("liveId", String.valueOf(liveId))
                .add("skuId", String.valueOf(skuId))
                .add("deviceInfo", deviceInfo == null ? "" : deviceInfo)
                .add("type", String.valueOf(type))
                .build();
        CLIENT.newCall(new Request.Builder().url(getUrl()).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response releases its connection back to the client.
                response.close();
            }
        });
    }
}
