/*
 * Shows a page listing teaching staff in a WebView and intercepts every link the page tries to
 * open. Instead of navigating, the WebViewClient pulls a JSON object out of the decoded link. It
 * then logs an analytics event chosen by the object's "type" field and by the stored chat
 * preference. Page start and finish callbacks show and hide the progress dialog and fade in the
 * back button. Load errors swap in the no-network layout, whose retry button reloads the page.
 * After every page load and every resume, refreshBadge calls the page's showDott function with 1
 * or 0, depending on badgeCount.
 */
package com.example.duia.olqbank.ui.find;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.PrefsUtil;
import com.example.duia.olqbank.ui.BaseActivity;
import com.evdanix.tool_core.helper.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebTeacherActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView backView;
    private WebView webView;
    private RelativeLayout noNetworkLayout;//无网络时显示布局
    private Animation fadeInAnimation;

    private Button retryButton;//无网络时点击重试刷新界面

    private WebTeacherActivity activity;
    /**
     * Any link that arrives within 2000 ms of the last accepted one is dropped in
     * shouldOverrideUrlLoading.
     */
    private long lastLoadTime = 0;//记录上次进入时间，防止链接响应多次

    private int stateFlag = 0;
    private int badgeCount = 0;//大于0显示小红点,否则消除小红点

    Handler handler=new Handler();

    public WebTeacherActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_web_teacher);
        activity = this;
        // The animation has to exist before configureWebView starts loading, because
        // onPageFinished runs it on backView. The views must also be found first.
        loadFadeAnimation();
        initViews();
        initWebView();
        bindListeners();
    }

    /**
     * webview 加载时的动画效果
     */
    public void loadFadeAnimation() {
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.olqbank_alpha_show_long);
    }


    public void initViews() {

        backView = (SimpleDraweeView) findViewById(R.id.iv_back);

        retryButton = (Button) findViewById(R.id.againbutton);

        webView = (WebView) findViewById(R.id.webView);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
    }

    public void initWebView() {
        configureWebView();
    }

    private void configureWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The cache mode is chosen once, at setup, from connectivity at that moment.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // If yes, then use cached resource if available and cache not expired
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // When offline, a cached copy is used even if it has expired, and the network is tried
            // only when nothing is cached.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //指导老师界面
        if ("congye_olqbank".equals("teacher_olqbank")) {
            webView.loadUrl(app.config.ServerSetting.url("http://api.teach.example/app/learningTeacher?tag=jsssx"));
        } else {
            // This branch is always taken, because the two literals compared above differ. The
            // retry button repeats the same choice.
            webView.loadUrl(app.config.ServerSetting.url("http://api.so.teach.example/app/learningTeacher"));
        }


        webView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                long time = System.currentTimeMillis();
                // Returning true keeps the WebView on its current page, so no link, debounced or
                // not, ever navigates.
                if (time - lastLoadTime < 2000) {
                    return true;
                }
                lastLoadTime = time;
                LogUtils.e("WebTeacherActivity1:" + url);


                String newUrl = url;
                try {
                    // "%20" becomes "+", which the decoder turns back into a space. Raw ":" and
                    // "/" are encoded and then decoded back to themselves, so the net effect is
                    // percent-decoding. If decoding throws, newUrl keeps the raw url.
                    newUrl = URLDecoder.decode(url.replaceAll("%20", "\\+")
                            .replaceAll(":", "%3A")
                            .replaceAll("/", "%2F"), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                LogUtils.e("WebTeacherActivity2:" + newUrl);
                // The match is greedy, from the first "{" to the last "}", so nested objects stay
                // whole. For example, a link ending in data={"type":"2"} yields {"type":"2"}.
                // Links without braces report nothing.
                Pattern p = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(newUrl);
                if (m.find()) {
                    String json = m.group();
                    LogUtils.e("WebTeacherActivity+json:" + json);
                    String type = JSON.parseObject(json).getString("type");
                    LogUtils.e("WebTeacherActivity+type:" + type);

                    // Only the exact string "2" counts as the live-class entry. Any other value,
                    // including a missing type (null), goes to the consultation branch.
                    if ("2".equals(type)) {//直播入口
                        MobclickAgent.onEvent(activity, "baoban");
                    } else {//定向辅导入口
                        // The chat preference defaults to "QQ". Only "XNChat" takes the first
                        // branch, which also sets IS_JUMP_XIAON to true.
                        String chatType = PrefsUtil.getString(getApplicationContext(), "DUIA_CHAT", "QQ");

                        if ("XNChat".equals(chatType)) {
                            Map<String, String> mapXnChat = new HashMap<String, String>();
                            mapXnChat.put("Where", "WebTeacher");
                            MobclickAgent.onEvent(activity, "XNChat", mapXnChat);
                            MobclickAgent.onEvent(activity, "小能咨询", "咨询规划师");

                            PrefUtils.putBoolean(activity, "IS_JUMP_XIAON", true);

                        } else {
                            Map<String, String> mapQQChat = new HashMap<String, String>();
                            mapQQChat.put("Where", "WebTeacher");
                            MobclickAgent.onEvent(activity, "QQChat", mapQQChat);
                        }
                    }


                }


                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("WebTeacherActivity-----onPageFinished");
                dismissProgressDialog();
                backView.setVisibility(View.VISIBLE);
                backView.startAnimation(fadeInAnimation);
                refreshBadge();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("WebTeacherActivity-----onPageStarted");

                showProgressDialog();
                webView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("WebTeacherActivity-----onReceivedError:" + description + "," + failingUrl);
                noNetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }


    public void bindListeners() {
        backView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            activity.finish();

        } else if (id == R.id.againbutton) {//网络不好时，刷新（重试 button）
            // When retry is pressed while still offline, it only shows a toast and leaves the
            // error layout in place.
            if (CommonUtils.isNetworkAvailable(activity)) {
                noNetworkLayout.setVisibility(View.GONE);
                // The back button is hidden until onPageFinished fades it in again.
                backView.setVisibility(View.GONE);
                if ("congye_olqbank".equals("teacher_olqbank")) {
                    webView.loadUrl(app.config.ServerSetting.url("http://api.teach.example/app/learningTeacher?tag=jsssx"));
                } else {
                    webView.loadUrl(app.config.ServerSetting.url("http://api.so.teach.example/app/learningTeacher"));
                }
            } else {
                ToastUtil.show(activity, getResources().getString(R.string.qbank_no_net), Toast.LENGTH_SHORT);

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with webView.onPause in onPause. The badge is also re-sent on every resume,
        // not only after loads.
        webView.onResume();
        refreshBadge();
        MobclickAgent.onPageStart("WebTeacherActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebTeacherActivity");
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after destroy. onDestroy comes after onPause, so no later lifecycle
        // method touches it.
        webView.destroy();
        webView = null;
    }


    /**
     * Runs script by loading a javascript: URL into the current page. It has an effect only once a
     * page that defines showDott has loaded.
     */
    private void refreshBadge() {
        if (badgeCount > 0) {
            //显示小红点
            webView.loadUrl("javascript:showDott(1)");
        } else {
            //去掉小红点
            webView.loadUrl("javascript:showDott(0)");
        }
    }


}
