/*
 * init saves the user and app parameters, then update fetches the current banner asynchronously
 * and saves its resInfo object as JSON, or removes the saved one when the server sends none. The
 * preferences file is the shared state, and AnalyticsUtils and BannerLoader read and write it too.
 * init must run before any update; otherwise the query sends 0 for every parameter.
 */
package com.example.welcome_banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.UrlHelper;
import com.evdanix.tool_core.net.HttpUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 启动页广告：广告图、点击类型与去向。init保存应用与用户参数并取当前的启动页广告，保存在本地，
 * 下次启动时由BannerLoader读出给WelcomeBannerActivity展示。
 */
public class WelcomeBanner {

    static final String PREFS = "welcome_banner";
    static final String KEY_BANNER = "banner";

    /**
     * Gson fills these three fields by name from the saved JSON, so the names must match the keys
     * in resInfo.
     */
    private String logoImg;

    private int clickType;

    private String toValue;

    public String getLogoImg() {
        return logoImg;
    }

    public int getClickType() {
        return clickType;
    }

    public String getToValue() {
        return toValue;
    }

    static SharedPreferences prefs(Context context) {
        // The application context makes every caller's Context open the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String env, int userId, int appType, boolean isVip) {
        prefs(context).edit().putInt("userId", userId).putInt("appType", appType).apply();
        AnalyticsUtils.putInt(context, AnalyticsUtils.KEY_STATE, isVip ? 1 : 0);
        update(context);
    }

    /** 回到首页时重新取广告，下次启动展示最新的 */
    public static void onResume(Activity activity) {
        update(activity);
    }

    static void update(Context context) {
        final SharedPreferences prefs = prefs(context);
        // Example: appType 3, userId 42 and a VIP user give ...?appType=3&userId=42&state=1.
        String url = UrlHelper.getBaseApiDomain() + "appBanner/welcome?appType=" + prefs.getInt("appType", 0)
                + "&userId=" + prefs.getInt("userId", 0)
                + "&state=" + AnalyticsUtils.getInt(context, AnalyticsUtils.KEY_STATE, 0);
        HttpUtils.getOkHttp().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // A network failure keeps whatever banner was saved before.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // An error status or a missing body also leaves the old banner in place.
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                try {
                    JSONObject banner = new JSONObject(body.string()).optJSONObject("resInfo");
                    // If resInfo is missing or is not an object, the banner is cleared, so the
                    // next launch shows none.
                    if (banner == null) {
                        prefs.edit().remove(KEY_BANNER).apply();
                    } else {
                        prefs.edit().putString(KEY_BANNER, banner.toString()).apply();
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged; the saved banner stays.
                    e.printStackTrace();
                }
            }
        });
    }
}
