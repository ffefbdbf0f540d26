/*
 * Signs every outgoing OkHttp request. Query and form parameters are merged into one key-sorted
 * map and joined as k=v pairs. The secret is appended and the result is hashed. The hash, platform
 * and app version are then set as headers before the request goes on. Header names come from the
 * keys map and fall back to fixed defaults.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.common.AppConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求签名：把查询参数和表单参数按键排序拼成 k=v&k=v，加上密钥取MD5，连同平台、版本放进请求头。
 * 头的名字可以由构造参数的KEY_SIGN、KEY_PLATFORM、KEY_APP_VERSION、KEY_TOKEN改写。
 */
public class RequestInspector implements Interceptor {

    private final Map<String, String> keys;
    private final String secret;

    public RequestInspector() {
        this(new HashMap<String, String>(), "");
    }

    public RequestInspector(Map<String, String> keys, String secret) {
        this.keys = keys == null ? new HashMap<String, String>() : keys;
        this.secret = secret == null ? "" : secret;
    }

    private String name(String key, String def) {
        String n = keys.get(key);
        return n == null ? def : n;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The TreeMap keeps keys in sorted order, so the same parameters always give the same
        // string. A form field with the same name as a query parameter overwrites it.
        TreeMap<String, String> params = new TreeMap<>();
        HttpUrl url = request.url();
        for (String n : url.queryParameterNames()) {
            params.put(n, String.valueOf(url.queryParameter(n)));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // Example: query b=2 and form a=1 give "a=1&b=2" with the secret appended, then hashed.
        // Values are joined as decoded, not URL-encoded.
        String signature = MD5.GetMD5Code(sb + secret);
        // header() replaces any header of the same name already on the request.
        Request signed = request.newBuilder()
                .header(name("KEY_SIGN", "signature"), signature)
                .header(name("KEY_PLATFORM", "platform"), "1")
                .header(name("KEY_APP_VERSION", "version"), String.valueOf(AppConfig.getVersion()))
                .build();
        return chain.proceed(signed);
    }
}
