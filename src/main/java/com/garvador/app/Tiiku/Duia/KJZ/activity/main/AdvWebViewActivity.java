/*
 * Shows a promotional landing page in a WebView, with a title bar, a share action, a retry screen
 * for when there is no network, and an optional chat entry. initResources reads the page id,
 * title, image and publish time from the launching Intent. initOpration configures the WebView,
 * picks the url (the "url" extra, or a banner address built from that id) and either loads it or
 * shows the no-network layout. A WebViewClient keeps the progress dialog, the title bar and the
 * error layout in step with page loading. onClick handles back, share, chat and retry. The
 * lifecycle overrides forward resume and pause to the WebView and to the analytics and trace
 * agents.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.library.share.ShareHelper;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.ShareContentVo;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.ShareDialog;
import com.garvador.app.Tiiku.Duia.KJZ.util.WeiboShareContent;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.evdanix.teacher.chat.TeacherChat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 落地页
 */
@NBSInstrumented
public class AdvWebViewActivity extends BaseActivity implements TraceFieldInterface {

    private ImageView iv_bar_right;// 右侧图标

    private LinearLayout action_bar_back;// 左侧返回按钮

    private TextView tv_bar_right;// 右侧文字

    private TextView bar_title;// 标题

    private Button againbutton;// 重新加载

    private RelativeLayout nonetworkLayout;// 没网

    private WebView webView;/* 活动加载页面 */

    /**
     * Banner id from the "htmlID" extra, 1 when absent; it is appended to the fallback page url
     * when no "url" extra is given.
     */
    private int id;// 页面ID
    private int sku;
    /**
     * Set to the current time unless the activity was opened with "isfromhome" true, in which case
     * the "publishtime" extra is used.
     */
    private long publishtime;// 发布时间
    private String title;// 标题
    private String imgurl; // 图片地址
    private Button bt_webmessage;// 即时通讯
    private String url;

    private RelativeLayout rl_right;// 右侧总布局

    private AdvWebViewActivity mContext;
    /**
     * Entry-source code from the "ad" extra, 1 when absent; it selects which set of tracking
     * events the chat branch of onClick sends.
     */
    private int ad;

    private Handler serverhandler = new Handler();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messageshow);
        mContext = this;
    }

    @Override
    public void initView() {
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        bar_title = (TextView) findViewById(R.id.bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        iv_bar_right.setVisibility(View.VISIBLE);
        iv_bar_right.setImageResource(R.drawable.feixiang2x);
        againbutton = (Button) findViewById(R.id.againbutton);
        webView = (WebView) findViewById(R.id.msgwebView);
        nonetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        // The retry layout starts hidden; initOpration shows it when offline and onReceivedError
        // shows it when a load fails.
        nonetworkLayout.setVisibility(View.GONE);
        tv_bar_right.setVisibility(View.GONE);
        bt_webmessage = (Button) findViewById(R.id.bt_webmessage);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
    }

    @Override
    public void initListener() {
        againbutton.setOnClickListener(this);
        action_bar_back.setOnClickListener(this);
        // The chat button is hidden here and is not given a click listener in this method, unlike
        // the back, retry and share views.
        bt_webmessage.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        // Scripts and DOM storage are enabled for the page's own code. The wide viewport and
        // overview mode make the page fit the screen width, and zoom is turned off.
        webView.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
        webView.getSettings().setSupportZoom(false);// 不支持缩放
        webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放工具
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The "ad" extra is read here, so it is not part of initResources.
        ad = getIntent().getIntExtra("ad", 1);
        url = getIntent().getStringExtra("url");
        // With no "url" extra, the address is built from the banner id. Because id is set in
        // initResources, that method has to have run first for the id to be right. Example: with
        // htmlID 12, the url is whatever ServerSetting.url returns followed by "12".
        if (TextUtils.isEmpty(url)) {
            // Both sides of this comparison are the same literal, so this first branch is the one
            // taken.
            if ("release".equals("release")) {
                url = app.config.ServerSetting.url("https://api.example//appBanner/view/?id=") + id;
            } else if ("release".equals("rdtest")) {
                url = app.config.ServerSetting.url("http://api.rd.example//appBanner/view/?id=") + id;
            } else {
                url = app.config.ServerSetting.url("http://api.test.example//appBanner/view/?id=") + id;
            }
        }
        imgurl = getIntent().getStringExtra("imgurl");

        // When offline, nothing is loaded and the retry layout is shown instead. url is still
        // stored, so the retry button can load it later.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            nonetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ToastUtils.show(mContext, getResources().getString(R.string.ssx_no_net),
                    Toast.LENGTH_SHORT);
        } else {
            webView.loadUrl(url);
        }
        // onPageStarted shows the progress dialog and makes the WebView visible again, so a reload
        // after an error brings the page back. onPageFinished closes the dialog. onReceivedError
        // swaps the WebView for the retry layout.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
                // The page's own title replaces the title from the Intent, both in the bar and in
                // the field.
                bar_title.setText(webView.getTitle());
                title = webView.getTitle();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog_SSX(null);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                nonetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void initResources() {
        Intent intent = getIntent();
        // Missing extras fall back to htmlID 1 and sku 0. title and imgurl stay null when absent.
        id = intent.getIntExtra("htmlID", 1);
        sku = intent.getIntExtra("sku", 0);
        title = intent.getStringExtra("title");
        imgurl = intent.getStringExtra("imgurl");
        publishtime = System.currentTimeMillis();
        if (intent.getBooleanExtra("isfromhome", false))
            publishtime = intent.getLongExtra("publishtime", System.currentTimeMillis());

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatch by view id. The trace-enter and trace-exit calls wrap every case.
        switch (v.getId()) {
            case R.id.action_bar_back:// 返回按钮
                finish();
                break;
            case R.id.rl_right:// 右侧分享
                // 一键分享
                new ShareDialog(mContext).show(AdvWebViewActivity.this, 6,
                        new ShareDialog.ShareListener() {
                            @Override
                            public void onShare(final ShareContentVo data) {
                                // Null data is taken to mean sharing is not open, and the user
                                // gets a toast instead.
                                if (data != null) {
                                    MobclickAgent.onEvent(mContext, "guanggao_share", "普通广告");
                                    // The title and link are read from the WebView at share time,
                                    // so they describe the page now showing, which may differ from
                                    // the starting url.
                                    String title = webView.getTitle();
                                    String content = data.getTxContent();
                                    String turl = webView.getUrl();
                                    String imageUrl = data.getTxUrl();
                                    WeiboShareContent weiboShareContent = new WeiboShareContent(data.getWeiboContent(), data.getWeiboLink());
                                    ShareHelper.share(mContext, title, content, turl, imageUrl, weiboShareContent);
                                } else {
                                    showToast("该功能暂未开通");
                                }
                            }
                        });
                break;
            case R.id.bt_webmessage:// 跳转到即时通讯
                // 在线配置DUIA_CHAT为XNChat时走小能咨询，否则走授课老师
                String chatType = OnlineConfigAgent.getInstance().getConfig(getApplicationContext(),"DUIA_CHAT");
                if ("XNChat".equals(chatType)){
                    String trackId = LoginUtils.getTrackId();
                    // Each case from 0 to 3 sends a different location and button pair to
                    // tracking. Example: ad 2 sends "other"/"c_b_message". Any other value skips
                    // tracking, but the chat is still started.
                    switch (ad ) {
                        case 0:
                            LoginUtils.trackEvent("goods_list","c_goods_list",trackId);
                            MobclickAgent.onEvent(mContext,"咨询","弹窗咨询");
                            XnChat.setEntryType(0);
                            LoginUtils.trackChatEvent(0,"报班咨询","goods_list","c_goods_detail",trackId);
                            break;
                        case 1:
                            LoginUtils.trackEvent("goods_list","c_b_message",trackId);
                            MobclickAgent.onEvent(mContext,"咨询","弹窗咨询");
                            XnChat.setEntryType(0);
                            LoginUtils.trackChatEvent(0,"报班咨询","goods_list","c_b_message",trackId);
                            break;
                        case 2:
                            LoginUtils.trackEvent("other","c_b_message",trackId);
                            MobclickAgent.onEvent(mContext,"咨询","弹窗咨询");
                            XnChat.setEntryType(0);
                            LoginUtils.trackChatEvent(0,"报班咨询","other","c_b_message",trackId);
                            break;
                        case 3:
                            LoginUtils.trackEvent("other","c_xn_sp",trackId);
                            MobclickAgent.onEvent(mContext,"咨询","弹窗咨询");
                            XnChat.setEntryType(0);
                            LoginUtils.trackChatEvent(0,"报班咨询","other","c_xn_sp",trackId);
                            break;
                    }
                    XnChat.startChat(mContext);
                }else {
                    TeacherChat.open(mContext);
                }


                break;
            // Retry checks the network again. Only when it is online are the error layout hidden
            // and the same url reloaded.
            case R.id.againbutton:
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, getResources().getString(R.string.ssx_no_net),
                            Toast.LENGTH_SHORT);
                } else {
                    nonetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the superclass teardown and then cleared, so nothing here
        // should touch webView once this has run.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause pass the lifecycle to the WebView, which lets it resume or pause
        // its page, and to the analytics session.
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    //分享需要的
    public String initImagePath() {
        // Returns the cache path of the launcher icon written as a PNG. The file is created and
        // written only when it does not exist yet, so later calls just return the path.
        String path = "";
        try {
            path = AppContextHelper.getContext().getCacheDir()
                    .getAbsolutePath()
                    + "icon.png";
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(AppContextHelper.getContext().getResources(),
                        R.drawable.ic_launcher);
                FileOutputStream bos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return path;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These four trace hooks report the class's simple name to the monitoring agent before
        // calling the superclass step.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
