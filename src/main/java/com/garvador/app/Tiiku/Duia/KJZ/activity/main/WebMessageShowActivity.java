/*
 * Shows one notification message in a WebView and records it locally as read. Intent extras read
 * in initResources supply the message id, title, links and image. initOpration then inserts or
 * updates the local message record, chooses the page address (the passed http(s) link, or a notice
 * page built from the id), and loads it unless the device is offline. The WebViewClient and the
 * retry button share the url field and switch the screen between the page and a no-network layout;
 * the title-bar button opens a share dialog and the bottom button starts an online chat. Lifecycle
 * overrides forward pause, resume and destroy to the WebView and report events to analytics and
 * performance monitors.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import app.common.AppConfig;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.xn.XnChat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MsgInfo;
import com.garvador.app.Tiiku.Duia.KJZ.bean.ShareContentVo;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.ShareDialog;
import com.garvador.app.Tiiku.Duia.KJZ.util.StringCheckUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.WeiboShareContent;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.garvador.app.Tiiku.Duia.KJZ.db.MsgInfoDao;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息通知
 */
@NBSInstrumented
public class WebMessageShowActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Created in initView, loaded in initOpration and on retry, and destroyed and set to null in
     * onDestroy.
     */
    private WebView webView;
    private Button bt_webmessage;
    private String msgType;
    /**
     * Address actually loaded; chosen once in initOpration and reused unchanged by the retry
     * button.
     */
    private String url;
    /**
     * Raw link from the intent; used as url only when it passes the http(s) check, but stored in
     * the local record either way.
     */
    private String htmlUrl;
    private String imgurl;
    private String title;
    /**
     * Defaults to the time initResources runs; replaced by the intent value only when isfromhome
     * is true.
     */
    private long publishtime;
    private Handler serverhandler = new Handler();
    private RelativeLayout nonetworkLayout;
    private Button againbutton;
    /**
     * Message id from the intent, or 1 when the extra is absent; keys the local record and forms
     * the fallback page address.
     */
    private int id;
    private int sku;

    /**
     * Set in setContentLayout; initOpration and the click handlers use it, so setContentLayout
     * must run before them.
     */
    private WebMessageShowActivity mContext;
    private TextView bar_title;
    private TextView tv_bar_right;
    private ImageView iv_bar_right;
    private RelativeLayout rl_right;
    private LinearLayout action_bar_back;

    private NBSTraceUnit traceUnit;

    @Override
    public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
        traceUnit = nbsTraceUnit;
    }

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
        nonetworkLayout.setVisibility(View.GONE);
        tv_bar_right.setVisibility(View.GONE);
        bt_webmessage = (Button) findViewById(R.id.bt_webmessage);
        // Only the chat button's colour and visibility depend on the app type and visitor state.
        if (AppConfig.appType() == 12) {
            bt_webmessage.setTextColor(getResources().getColor(R.color.sjj_login_txt_color));
        }
        if (AppConfig.appType() == 23) {
            bt_webmessage.setVisibility(View.GONE);
        }

        // Visitors never see the chat button, whatever the app type.
        if (LoginUtils.isVisitor()) {
            bt_webmessage.setVisibility(View.GONE);
        }

        bar_title.setText("重要通知");


        rl_right = (RelativeLayout) findViewById(R.id.rl_right);

    }

    @Override
    public void initListener() {
        againbutton.setOnClickListener(this);
        action_bar_back.setOnClickListener(this);
        bt_webmessage.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        // Needs initResources to have filled id and the other fields first. The message is marked
        // read on every open: a new id gets a full row with hasRead true and the current time as
        // publish time, while an existing id only has hasRead set and keeps its other columns as
        // stored.
        if (!MsgInfoDao.getInstance().isExist(id, mContext)) {
            // 如果不存在那么就直接写
            MsgInfo msgInfo = new MsgInfo();
            msgInfo.setMsgId(id);
            msgInfo.setMsgImgUrl(imgurl);
            msgInfo.setHasRead(true);
            msgInfo.setSkuId(sku);
            msgInfo.setTitle(title);
            msgInfo.setMsgType(msgType);
            msgInfo.setUrl(htmlUrl);
            msgInfo.setPublishTime(System.currentTimeMillis());
            MsgInfoDao.getInstance().add(msgInfo, mContext);
        } else {
            ContentValues values = new ContentValues();
            values.put("hasRead", true);
            MsgInfoDao.getInstance().update(id, values, this);
        }

        // JavaScript and DOM storage are on for the notice page; zoom is off, and wide viewport
        // with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置默认缓存
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 有效的 http 地址直接加载，否则按环境拼接通知页地址
        if (StringCheckUtils.isValid(htmlUrl) && isHttpUrl(htmlUrl)) {
            url = htmlUrl;
        } else {
            // Both sides are the same literal, so the first address is the one built; with id 42
            // the result ends in "?id=42".
            if ("release".equals("release")) {//判断用于正式和测试跳转链接
                url = app.config.ServerSetting.url("https://classroom.api.school.example//appJpushMessage/view/?id=") + id;
            } else if ("release".equals("rdtest")) {
                url = app.config.ServerSetting.url("http://classroom.api.rd.school.example//appJpushMessage/view/?id=") + id;
            } else {
                url = app.config.ServerSetting.url("http://classroom.api.test.school.example//appJpushMessage/view/?id=") + id;
            }
        }

        // When offline at start, no load is attempted and the no-network layout is shown; url is
        // already set, so the retry button can load it later.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            nonetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ToastUtils.show(mContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
        } else {
            webView.loadUrl(url);
        }
        // The client is installed after the first loadUrl call; from then on each page start shows
        // a progress dialog that onPageFinished dismisses.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog_SSX(null);
                // Brings the page back into view in case an earlier error hid it.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error swaps the page for the no-network layout, whose retry button
                // reloads url.
                nonetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Trims and parses the value, then compares the scheme case-insensitively; a value with no
     * scheme yields null, which both equalsIgnoreCase checks reject. The caller must pass a
     * non-null value.
     */
    private static boolean isHttpUrl(String value) {
        String scheme = Uri.parse(value.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void initResources() {

        // Missing string extras leave their fields null, and initOpration copies them into the
        // local record as they are.
        Intent intent = getIntent();
        id = intent.getIntExtra("htmlID", 1);// 公告id
        sku = intent.getIntExtra("sku", 0);// 课程id
        title = intent.getStringExtra("title");
        htmlUrl = intent.getStringExtra("htmlUrl");
        imgurl = intent.getStringExtra("imgurl");
        msgType = intent.getStringExtra("msgType");
        publishtime = System.currentTimeMillis();
        boolean isfromhome = intent.getBooleanExtra("isfromhome", false);
        if (isfromhome) {
            publishtime = intent.getLongExtra("publishtime", System.currentTimeMillis());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.rl_right:
                ShareDialog shareDialog = new ShareDialog(this);
                // The share callback gets null when sharing is not set up, which only shows a
                // toast. Otherwise it shares the intent title with webView.getUrl(), the address
                // now shown, which can differ from url after the user follows a link.
                shareDialog.show(this, 1, new ShareDialog.ShareListener() {
                    @Override
                    public void onShare(ShareContentVo vo) {
                        if (vo != null) {
                            MobclickAgent.onEvent(mContext, "Important_notice_share", "重要通知");
                            ShareHelper.share(mContext, title, vo.getTxContent(), webView.getUrl(), vo.getTxUrl(), new WeiboShareContent(vo.getWeiboContent(), vo.getWeiboLink()));

                        } else {
                           showToast("该功能暂未开通");
                        }
                    }
                });

                break;

            case R.id.bt_webmessage:
                // Logs two analytics events and a tracking event with the current track id before
                // the chat screen opens.
                MobclickAgent.onEvent(mContext, "咨询", "弹窗咨询");
                MobclickAgent.onEvent(mContext, "Important_notice_bottom", "重要通知（底部）咨询");

                OnlineConfigAgent.getInstance().startChat(getApplicationContext(),"DUIA_CHAT");

                String trackId = LoginUtils.getTrackId();
                LoginUtils.trackEvent("other", "c_b_message", trackId);
                XnChat.setSource(0);
                LoginUtils.trackEvent(0, "报班咨询", "other", "c_b_message", trackId);
                XnChat.startChat(mContext);
                break;
            case R.id.againbutton:
                // Retry checks the network again; while offline only a toast appears and the
                // no-network layout stays.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                } else {
                    nonetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown and the field is cleared, so
        // nothing in this class may use webView afterwards.
        super.onDestroy();
        webView.destroy();
        webView = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's processing with the activity, alongside analytics session
        // tracking; onPause mirrors this.
        webView.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        webView.onPause();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These four hooks report the activity's simple class name to the performance monitor
        // before delegating to the superclass.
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
