/*
 * Uploads a local file with an HTTP PUT to the storage address followed by a key. getInstance
 * lazily creates one shared instance under the class lock; upload only enqueues the call and
 * returns at once, so callers never learn the outcome.
 */
package com.example.duia.olqbank.utils.upload;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.config.ServerSetting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends a file to the object storage under a key (in the background). */
public class FileUploader {
    private static final String STORAGE_URL = "http://oss.example/";
    private static FileUploader instance;
    /**
     * Because there is a single instance, all uploads share this one client and its connection
     * pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized FileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public void upload(String key, String path) {
        Request request = new Request.Builder().url(ServerSetting.url(STORAGE_URL) + key)
                .put(RequestBody.create(MediaType.parse("application/zip"), new File(path))).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed; nothing is retried.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response returns its connection to the client's pool; the status
                // code is not read.
                response.close();
            }
        });
    }
}
