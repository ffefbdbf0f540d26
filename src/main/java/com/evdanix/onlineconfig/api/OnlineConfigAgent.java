package com.evdanix.onlineconfig.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evdanix.tool_core.helper.UrlHelper;
import com.evdanix.tool_core.net.HttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.common.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 在线参数：从参数服务取得当前应用的全部参数(键值)，保存在本地；读取时取本地保存的值，没有时为""。
 */
public class OnlineConfigAgent {

    /** 参数更新后回调，参数为取得的全部参数 */
    public interface OnlineConfigListener {
        void onDataReceived(JSONObject data);
    }

    private static final String TAG = "OnlineConfigAgent";
    private static final String PREFS = "online_config_params";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private boolean debugMode;
    private OnlineConfigListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        updateOnlineConfig(context);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setOnlineConfigListener(OnlineConfigListener listener) {
        this.listener = listener;
    }

    /** 本地保存的参数值，没有时为"" */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public String getConfig(Context context, String key) {
        return getConfigParams(context, key);
    }

    public String getParam(Context context, String key) {
        return getConfigParams(context, key);
    }

    /** 客服入口的类型参数 */
    public String startChat(Context context, String key) {
        return getConfigParams(context, key);
    }

    /** 参数更新后拿到本地保存的全部参数 */
    public interface OnDataReceivedListener {
        void onDataReceived(Map<String, String> params);
    }

    /** 向参数服务请求本应用的参数并保存 */
    public void updateOnlineConfig(Context context) {
        updateOnlineConfig(context, null);
    }

    /** 同上，保存后再把全部参数交给received */
    public void updateOnlineConfig(Context context, final OnDataReceivedListener received) {
        final Context app = context.getApplicationContext();
        String url = UrlHelper.getParamsDomain() + "onlineConfig/params?appType=" + AppConfig.getAppType()
                + "&channel=" + AppConfig.getChannel();
        HttpUtils.getOkHttp().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debugMode) {
                    Log.e(TAG, "update failed", e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(body.string());
                    SharedPreferences.Editor editor = prefs(app).edit();
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        editor.putString(key, data.optString(key));
                    }
                    editor.apply();
                    if (listener != null) {
                        listener.onDataReceived(data);
                    }
                    if (received != null) {
                        Map<String, String> params = new HashMap<>();
                        for (Map.Entry<String, ?> entry : prefs(app).getAll().entrySet()) {
                            params.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        received.onDataReceived(params);
                    }
                } catch (Exception e) {
                    if (debugMode) {
                        Log.e(TAG, "bad params", e);
                    }
                }
            }
        });
    }
}
