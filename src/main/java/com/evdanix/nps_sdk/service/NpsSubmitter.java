package com.evdanix.nps_sdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import app.config.ServerSetting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 NPS 分数提交到服务器（POST /nps/mark）；结果在主线程回调。
 */
public class NpsSubmitter {
    public interface SubmitCallback {
        void onSuccess();

        void onFailure();
    }

    private static final NpsSubmitter INSTANCE = new NpsSubmitter();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NpsSubmitter getInstance() {
        return INSTANCE;
    }

    public void submitScore(Context context, int score, int npsId, final SubmitCallback callback) {
        FormBody body = new FormBody.Builder()
                .add("npsId", String.valueOf(npsId))
                .add("userId", String.valueOf(NpsReporter.getInstance().getUserId()))
                .add("score", String.valueOf(score))
                .build();
        Request request = new Request.Builder().url(ServerSetting.url("https://nps.example/nps/mark")).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean ok = response.isSuccessful();
                response.close();
                mainHandler.post(ok ? callback::onSuccess : callback::onFailure);
            }
        });
    }
}
