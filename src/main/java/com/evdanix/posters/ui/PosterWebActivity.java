/*
 * Landing page for web posters. intentFor reads the address from the poster's jumpParam and packs
 * it with the top title and the whole poster as JSON. onCreate unpacks these, builds a
 * JavaScript-enabled PosterWebView and gives PosterJsBridge the rebuilt poster. webView is
 * protected so that a subclass such as PosterAgentWebActivity can drive its history.
 */
package com.evdanix.posters.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.widget.PosterWebView;
import com.google.gson.Gson;

import org.json.JSONObject;

import poster.js.PosterJsBridge;

/**
 * 海报落地页（网页类型）：打开海报 jumpParam 中 "param" 给出的网址；页面可通过 JS 对象
 * "posterJs" 的 interactiveFun 复制淘口令。
 */
public class PosterWebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_POSTER = "poster";

    protected PosterWebView webView;

    public static void start(Context context, PosterBean bean) {
        context.startActivity(intentFor(context, PosterWebActivity.class, bean));
    }

    static Intent intentFor(Context context, Class<?> page, PosterBean bean) {
        String url = "";
        // Any parse failure, including a null or non-JSON jumpParam, is caught and leaves url
        // empty; a missing "param" key also yields an empty string through optString.
        try {
            url = new JSONObject(bean.getJumpParam()).optString("param");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Intent(context, page).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, bean.getTopTitle())
                .putExtra(EXTRA_POSTER, new Gson().toJson(bean)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new PosterWebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PosterJsBridge(this, new Gson().fromJson(getIntent().getStringExtra(EXTRA_POSTER), PosterBean.class)), "posterJs");
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super so that its resources are released along with the
        // page.
        webView.destroy();
        super.onDestroy();
    }
}
