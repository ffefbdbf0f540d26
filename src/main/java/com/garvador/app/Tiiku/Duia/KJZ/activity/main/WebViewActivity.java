/*
 * Shows a web page named in the launching Intent inside a WebView with its own action bar, and
 * falls back to a no-network panel when the device is offline or a load fails. initView looks up
 * the views, initListener wires them to onClick, and initOpration configures the WebView, reads
 * the url and either loads it or shows the panel. The WebViewClient shows a progress dialog while
 * a page loads, then copies the page title into the bar and into the share title. The right bar
 * button opens a share dialog, the retry button reloads once the network is back, and lifecycle
 * overrides keep the WebView and analytics in step with the activity.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity is its own click listener for the back, share and retry views, so every tap on them
 * goes through onClick.
 */
@NBSInstrumented
public class WebViewActivity extends BaseActivity implements TraceFieldInterface {

    private WebView webView;
    private TextView tv_bar_right;
    private LinearLayout action_bar_back;
    private ImageView iv_bar_right;
    /**
     * Filled from Intent extras in initResources.
     */
    private int sku;
    private String url;
    private RelativeLayout nonetworkLayout;
    private Button againbutton;
    /**
     * Set to this activity in setContentLayout and used as the Context for network checks, toasts
     * and chat.
     */
    private WebViewActivity mContext;
    private TextView bar_title;
    private Handler serverhandler=new Handler();
    /**
     * Filled from the "htmlID" extra, defaulting to 1.
     */
    private int id;
    private long publishtime;
    /**
     * Starts as the "title" extra and is replaced by the page title each time a page finishes, so
     * sharing uses the title of the last loaded page.
     */
    private String title;
    private Button bt_webmessage;
    /**
     * Read from the "imgurl" extra in both initResources and initOpration and passed to the share
     * dialog as its image.
     */
    private String imgurl;
    private RelativeLayout rl_right;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messageshow);
        mContext=this;
    }

    @Override
    public void initView() {
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        bar_title=(TextView)findViewById(R.id.bar_title);
        tv_bar_right = (TextView)findViewById(R.id.tv_bar_right);
        action_bar_back=((LinearLayout) findViewById(R.id.action_bar_back));
        // The right icon acts as the share button, while the right text view is hidden below.
        iv_bar_right.setVisibility(View.VISIBLE);
        iv_bar_right.setImageResource(R.drawable.feixiang2x);
        againbutton = (Button) findViewById(R.id.againbutton);
        webView=(WebView) findViewById(R.id.msgwebView);
        nonetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        // The no-network panel starts hidden; initOpration or a load error reveals it.
        nonetworkLayout.setVisibility(View.GONE);
        tv_bar_right.setVisibility(View.GONE);
        bt_webmessage=(Button) findViewById(R.id.bt_webmessage);
        rl_right=(RelativeLayout)findViewById(R.id.rl_right);
    }

    @Override
    public void initListener() {
        // Needs initView to have run first, because these view fields are null until then.
        againbutton.setOnClickListener(this);
        action_bar_back.setOnClickListener(this);
        bt_webmessage.setVisibility(View.GONE);
        rl_right.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        // JavaScript and DOM storage are on, zoom is off, and the wide viewport with overview mode
        // fits the page width to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        url=getIntent().getStringExtra("url");
        imgurl=getIntent().getStringExtra("imgurl");
        // When offline, no load is attempted: the WebView is hidden, the panel shown and a toast
        // raised, and loading waits for the retry button.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            nonetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ToastUtils.showToast(mContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
        }else{
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened in onPageStarted, so each finished page clears its own
                // spinner.
                dismissProgressDialog();
                bar_title.setText(webView.getTitle());
                title=webView.getTitle();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog_SSX(null);
                // Making the WebView visible on every page start undoes the hidden state left by
                // an earlier error.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error swaps the WebView for the no-network panel, whose retry button can
                // reload the same url.
                nonetworkLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initResources() {
        Intent intent=getIntent();
        id=intent.getIntExtra("htmlID",1);
        sku=intent.getIntExtra("sku",0);
        title=intent.getStringExtra("title");
        imgurl=intent.getStringExtra("imgurl");
        // Defaults to now; only when "isfromhome" is true is the "publishtime" extra used, and
        // that too defaults to now.
        publishtime= System.currentTimeMillis();
        if(intent.getBooleanExtra("isfromhome",false)){
            publishtime=intent.getLongExtra("publishtime",System.currentTimeMillis());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tracking hooks bracket the switch: enter is called before handling and exit after,
        // for every view id.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.action_bar_back:
                finish();
                break;

            case R.id.rl_right:
                // A null platform and silent set to false leave the choice of target to the user
                // in the dialog.
                showOnekeyshareFromMsg(this,null,false,title,url,imgurl);
                break;
            case R.id.bt_webmessage:
                // Fetches the "DUIA_CHAT" config parameter, logs an analytics event, sets chat
                // entry type 0, records the consult tracking, then opens the chat screen.
                OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), "DUIA_CHAT");
                MobclickAgent.onEvent(mContext, "咨询", "弹窗咨询");
                XnChat.setEntryType(0);
                LoginUtils.trackConsult(0, "报班咨询", "home_page", "c_t_xhtzx", LoginUtils.getTrackingInfo());
                XnChat.startChat(mContext);
                break;
            case R.id.againbutton:
                // The reload happens only with a network; otherwise a toast appears and the panel
                // stays visible.
                if(NetworkUtils.isNetworkAvailable(mContext)){
                    nonetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }else{
                    ToastUtils.showToast(mContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super and the field nulled, so the instance can be
        // collected.
        webView.destroy();
        webView=null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the WebView so its page work follows the activity
        // state.
        webView.onResume();
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
    }


    /**
     * The url serves as the title link, text body, share link and site link, while the title
     * doubles as comment, site name and venue name.
     */
    public void showOnekeyshareFromMsg(Context context, String platform,
                                           boolean silent, String title, String url, String imgurl) {
        // 分享
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(url);
        oks.setImageUrl(imgurl);


        oks.setUrl(url);
        oks.setComment(title);
        oks.setSite(title);
        oks.setSiteUrl(url);

        oks.setVenueName(title);
        oks.setVenueDescription(context.getString(R.string.sharedes));

        // Fixed coordinates are attached to every share.
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385711f);
        oks.setSilent(silent);
        // The platform is set only when non-null; with null the dialog lets the user pick.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDialogMode();
        oks.show(context);
    }
    /**
     * Writes the launcher icon as a PNG to a path in the app cache directory once and returns that
     * path; if the file already exists it is returned unchanged, and on any error the trace is
     * printed and the path built so far, or an empty string, is returned.
     */
    public String initImagePath() {
        String image = "";
        try {
            image = AppContextHelper.getContext().getCacheDir().getAbsolutePath()
                    + "icon.png";
            File file = new File(image);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = NBSBitmapFactoryInstrumentation.decodeResource(AppContextHelper.getContext().getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect.
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return image;
    }




    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Tracing hooks run before super on each of these lifecycle calls.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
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
