/*
 * Shows a learning-planner web page and turns its link clicks into native actions. initResources
 * picks the page address from the type extra, the app type and a stored preference. initOpration
 * loads it in a WebView whose client intercepts every link, pulls a JSON object out of the decoded
 * link, and either opens a topic detail screen or starts an online chat. Link clicks less than two
 * seconds apart are ignored, and load errors swap the page for a no-network layout whose retry
 * button reloads the same address. Lifecycle overrides forward pause, resume and destroy to the
 * WebView and report to analytics and performance monitors.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evdanix.duiba.kjb_lib.utils.KjbJumpUtils;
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
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class WebTeacherActivity extends BaseActivity implements TraceFieldInterface {
    private WebView webView;
    private WebTeacherActivity mContext;

    private LinearLayout action_bar_back;

    /**
     * Page address set once in initResources and reloaded unchanged by the retry button.
     */
    private String url;
    private RelativeLayout nonetworkLayout;
    private Button againbutton;
    private ImageView iv_back;
    private LinearLayout title;
    private TextView bar_title;

    /**
     * Loaded in initResources, which therefore needs mContext from setContentLayout; started on
     * iv_back after each page finishes.
     */
    private Animation animation;
    /**
     * A value of 0, which is also the default when the extra is missing, selects the general
     * planner page; any other value uses getStudyTeacherFromZC.
     */
    private int type;
    /**
     * Time of the last accepted link click; starting at 0 means the first click is always
     * accepted.
     */
    private long clickTime = 0L;
    Handler hanlder = new Handler();

    private NBSTraceUnit traceUnit;

    @Override
    public void _nbs_setTrace(NBSTraceUnit nbsTraceUnit) {
        traceUnit = nbsTraceUnit;
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webteacher);
        mContext = this;
    }

    @Override
    public void initResources() {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_show_long);

        //判断是否是正课老师
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // The literal comparison below always selects the first base address. The tag then depends
        // on the app type: only app type 15 reads the stored ssx_position, where 1 (also the
        // default when unset) selects the yjzssx tag and any other value selects the ejzssx tag.
        if (type == 0) {
            String APIURL;
            if ("release".equals("release")) {//判断用于正式和测试跳转链接
                APIURL = app.config.ServerSetting.url("http://api.school.example/");
            } else if ("release".equals("rdtest")) {
                APIURL = app.config.ServerSetting.url("http://api.rd.school.example/");
            } else {
                APIURL = app.config.ServerSetting.url("http://api.sectest.school.example/");
            }
            url = APIURL + "mobileApp/learningTeacher?tag=ssx";
            if (AppConfig.appType() == 15) {
                if (PreferenceUtils.getInt(this, "ssx_position", 1) == 1) {
                    url = APIURL + "mobileApp/learningTeacher?tag=yjzssx";       //一级建
                } else {
                    url = APIURL + "mobileApp/learningTeacher?tag=ejzssx";       //二级建
                }
            }
        } else {
            url = getStudyTeacherFromZC();   //正课的老师
        }

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        againbutton = (Button) findViewById(R.id.againbutton);
        webView = (WebView) findViewById(R.id.webView);
        nonetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        title = (LinearLayout) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_title.setText("学习规划师");
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        // Both views report to onClick; the retry button is wired separately in initListener.
        action_bar_back.setOnClickListener(this);
        nonetworkLayout.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        initWebView();
    }

    private void initWebView() {
        WebChromeClient chromeClient = new WebChromeClient();
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient(webView, chromeClient);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cache mode is decided once here: when offline at setup, cached content is used when
        // present and the network only otherwise, and this is not revisited when connectivity
        // returns.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//网络加载所有内容
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//加载缓存内容
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                long curTimeMillis = System.currentTimeMillis();
                // Clicks within 2000 ms of the last accepted one are dropped without updating
                // clickTime: after a click accepted at t=0, one at 1500 is ignored and one at 2100
                // is handled. Either way the method returns true, so the WebView never navigates
                // to the link itself.
                if(curTimeMillis - clickTime<2000){
                    // 点击过于频繁，忽略
                }else{
                    clickTime = curTimeMillis;

                    try {
                        // Turns %20 into a plus and escapes colons and slashes before decoding, so
                        // other percent escapes are decoded while colons and slashes come back
                        // unchanged; for example "a%20b%7B" becomes "a b{". A literal plus also
                        // decodes to a space, and if decoding throws, urls keeps the undecoded
                        // link.
                        urls = URLDecoder.decode(urls.replaceAll("%20", "\\+").replaceAll(":", "%3A").replaceAll("/", "%2F"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // 从链接中取出 JSON 参数
                    Matcher m = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE).matcher(urls);

                    if (m.find()) {
                        String group = m.group();

                        // A type field equal to the string "2" opens the topic detail with the id
                        // from preference ssx_topic, or the fixed default when unset; any other or
                        // missing type takes the chat path. Parse errors are not caught here.
                        if ("2".equals(JSON.parseObject(group).getString("type"))) {
                            MobclickAgent.onEvent(mContext, "baoban");
                            KjbJumpUtils.toTopicDetail(mContext, PreferenceUtils.getInt(WebTeacherActivity.this, "ssx_topic", 139044), false, 0, 0, 1);// 报班

                        } else {
                            OnlineConfigAgent.getInstance().startChat(getApplicationContext(),"DUIA_CHAT");

                            XnChat.startChat(WebTeacherActivity.this);

                            // The chat path logs an analytics event tagged with this screen and a
                            // tracking event with the current track id.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("Where", "WebTeacher");
                            MobclickAgent.onEvent(mContext, "XNChat",map);

                            XnChat.setSource(0);
                            String trackId = LoginUtils.getTrackId();
                            LoginUtils.trackEvent(0, "报班咨询", "home_page", "c_t_xhtzx", trackId);
                            XnChat.startChat(mContext);

                        }

                    }
                }

                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
                // iv_back stays hidden after each load, though the fade animation is still started
                // on it.
                iv_back.setVisibility(View.GONE);
                iv_back.startAnimation(animation);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog_SSX(null);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                nonetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // After showing the no-network layout, the view is pointed at the bundled empty
                // page, which replaces the failed content.
                webView.loadUrl("file:///android_asset/empty_html.html");
            }
        });
    }

    @Override
    public void initListener() {
        againbutton.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.action_bar_back:
                mContext.finish();
                break;

            case R.id.againbutton:
                // Retry rechecks the network; when online it hides the no-network layout and
                // reloads url, and onPageStarted then makes the WebView visible again.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                } else {
                    nonetworkLayout.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    webView.loadUrl(url);
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused with the activity, and each visit is reported to
        // analytics as a page named WebTeacherActivity.
        webView.onResume();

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
        // Destroyed after the superclass teardown; the field is then null, so nothing in this
        // class may use webView afterwards.
        webView.destroy();
        webView = null;
    }


    /**
     * Used when type is non-zero; builds the address with the zcssx tag, and as in initResources
     * the literal comparison always picks the first base address. It touches no fields or views,
     * so it can run before the layout exists.
     */
    public String getStudyTeacherFromZC() {
        String url;
        if ("release".equals("release")) {//判断用于正式和测试跳转链接
            url = app.config.ServerSetting.url("http://api.school.example/");
        } else if ("release".equals("rdtest")) {
            url = app.config.ServerSetting.url("http://api.rd.school.example/");
        } else {
            url = app.config.ServerSetting.url("http://api.so.school.example/");
        }
        url = url + "mobileApp/learningTeacher?tag=zcssx";
        return url;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These hooks report the simple class name to the performance monitor before calling the
        // superclass.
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
