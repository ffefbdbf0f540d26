/*
 * Hosts an AgentWeb page inside the layout's fl_web_content container and routes three kinds of
 * page events to subclass hooks. initView builds the web view, loads the Intent's "url" and
 * registers a script object whose calls are parsed as JSON and passed to dealWithJs on the UI
 * thread. Link clicks go through webViewClient and the back key through back. Pause, resume and
 * destroy are forwarded to AgentWeb's lifecycle, so the page pauses and is released along with the
 * activity. agentWeb is null until initView runs, which is why onKeyDown and each lifecycle hook
 * check it first.
 */
package com.evdanix.tool_core.waplogin;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.DActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

/**
 * 网页页面：打开 Intent 的 "url"。页面以 supportJs.interactiveFun({"type":..,"data":{..}}) 调用 dealWithJs；
 * webViewClient(url) 为 true 时由网页自己打开链接；返回键先让 back(url) 决定是否在网页内后退。
 */
public abstract class BaseWebViewActivity extends DActivity {

    /**
     * Assigned only in initView; subclasses can use it after that point to reach the page.
     */
    protected AgentWeb agentWeb;

    /** 网页发来的调用 */
    public abstract void dealWithJs(int type, JSONObject data);

    /** 网页内点开的链接是否在本页打开 */
    public abstract boolean webViewClient(String url);

    /** 返回键是否先在网页内后退 */
    public abstract boolean back(String url);

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tool_core_activity_web;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) FBIA(R.id.fl_web_content),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Returning false lets the WebView load the link itself, so a true from
                        // webViewClient keeps navigation in this page, and a false makes this
                        // return true, which stops the WebView from navigating.
                        return !webViewClient(request.getUrl().toString());
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
        // Page scripts see this object under the name supportJs, and only methods marked
        // @JavascriptInterface can be called on it.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new Object() {
            @JavascriptInterface
            public void interactiveFun(final String json) {
                // Bridge calls arrive on a WebView background thread, so the work is posted to the
                // UI thread before dealWithJs can touch views.
                runOnUiThread(() -> {
                    try {
                        // For example, {"type":2,"data":{"id":5}} gives dealWithJs(2, {"id":5}); a
                        // missing type reads as 0 and a missing data reads as null.
                        JSONObject call = JSON.parseObject(json);
                        dealWithJs(call.getIntValue("type"), call.getJSONObject("data"));
                    } catch (RuntimeException e) {
                        Log.e("BaseWebViewActivity", "bad call " + json, e);
                    }
                });
            }
        });
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when back(url) agrees and agentWeb.back() reports that it went
        // back in the page history. Otherwise the default handling runs. The && order means
        // back(url) is never asked before initView has set agentWeb.
        if (keyCode == KeyEvent.KEYCODE_BACK && agentWeb != null
                && back(agentWeb.getWebCreator().getWebView().getUrl()) && agentWeb.back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own onPause runs.
        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity is torn down.
        if (agentWeb != null) agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
