// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: sends requests and downloads files through the served OkHttp,
// answering the RequestCallBack on the main thread. A download with autoResume goes on from the end of an existing file
// when the server answers a range request (206), and starts over otherwise.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Call send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request request;
        try {
            request = build(method, url, params, null);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return null;
        }
        // onStart runs here on whichever thread called send, before the request is queued, while
        // xUtils posts it to the main thread like its other callbacks.
        callBack.onStart();
        // Each GET goes to the network here: nothing plays the part of xUtils' HttpCache, which
        // can answer a repeated GET from memory until it expires.
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(text, response.code())));
                    } else {
                        fail(callBack, new HttpException(response.code(), response.message()), text);
                    }
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
        return call;
    }

    public Call download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, null, autoResume, callBack);
    }

    public Call download(String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        return download(url, target, params, false, callBack);
    }

    private Call download(String url, final String target, RequestParams params, final boolean autoResume,
                          final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long existing = autoResume && file.isFile() ? file.length() : 0;
        Request request;
        try {
            request = build(HttpRequest.HttpMethod.GET, url, params, existing > 0 ? "bytes=" + existing + "-" : null);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e), e.getMessage());
            return null;
        }
        callBack.onStart();
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    boolean append = response.code() == 206 && existing > 0;
                    long total = body.contentLength() + (append ? existing : 0);
                    long current = append ? existing : 0;
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            final long done = current;
                            // onLoading is posted after every buffer of up to 8192 bytes with no
                            // pacing, whereas xUtils' RequestCallBack limits these calls by its
                            // rate.
                            mainHandler.post(() -> callBack.onLoading(total, done, false));
                        }
                    }
                    mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(file, response.code())));
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage());
                }
            }
        });
        return call;
    }

    private static Request build(HttpRequest.HttpMethod method, String url, RequestParams params, String range) {
        Request.Builder builder = new Request.Builder();
        if (range != null) {
            builder.addHeader("Range", range);
        }
        builder.url(HttpUrl.get(url));
        if (method == HttpRequest.HttpMethod.GET) {
            builder.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                    form.add(field.getKey(), field.getValue());
                }
            }
            builder.method(method.name(), form.build());
        }
        return builder.build();
    }

    private <T> void fail(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        mainHandler.post(() -> callBack.onFailure(error, msg));
    }
}
