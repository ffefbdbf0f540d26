/*
 * Shows a web page given by Intent extras inside an AgentWeb view, under a title bar with back,
 * share, shipping-progress and consult buttons. Extras are read in initDataBeforeView and the web
 * view is built in initView. Every link the page follows goes through the WebViewClient, which may
 * open a new copy of this screen, hand a non-web scheme to another app, or pass the link to
 * HandelUrl. HandelUrl either loads the link or reads a JSON block from it, acts on it and closes.
 * The url field is rewritten on each navigation and decides how back presses behave, while the
 * share fields feed the ShareView callbacks.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.AQbankNavUtils;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.view.ProgressDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import device.DeviceInfo2;

import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tracking.PageTracker;

import share.ShareView;

import app.utils.StringUtils2;

/**
 * activity:用于H5页面的展示
 */

public class H5WebViewActivity extends DActivity implements ShareView {
    private RelativeLayout backLayout,contentLayout;
    private TextView titleView,rightTextView,zxTextView;
    private ImageView shareImageView;
    /**
     * AgentWeb 是一个用于 Android 的 WebView 库
     */
    private AgentWeb agentWeb;
    private String shareImageUrl;
    /**
     * url starts as the "url" extra and is replaced by each link the page navigates to, so the
     * back handling in onClick and onKeyDown tests the latest address, not the first one.
     */
    private String url,pageTitle;

    //2、分享

    private Disposable shareDisposable;
    private ProgressDialog shareDialog;
    private boolean isShare;
    private int shareType;
    private String  shareTitle;
    /**
     * shareUrl is set only from the launch extra and is not updated by navigation, so sharing
     * sends the first page's address; shareTitle takes a page title only when no title extra was
     * given.
     */
    private String shareUrl;
    //3、zx
    private boolean isShowZX;

    private boolean isShowJSDZ;
    private int activityId;
    private String urlType;
    /**
     * Defaults to true; when set, closing this screen while logged out opens the main screen (see
     * finish).
     */
    private boolean goMain=true;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.aqbank_activity_normal_webview;
    }

    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        pageTitle=getIntent().getStringExtra("title");
        shareUrl=url;
        shareTitle=pageTitle;
        isShare=getIntent().getBooleanExtra("isShare",false);
        shareType=getIntent().getIntExtra("ShareType",-1);
        isShowZX=getIntent().getBooleanExtra("isShowZX",false);
        isShowJSDZ=getIntent().getBooleanExtra("isShowJSDZ",false);
        activityId=getIntent().getIntExtra("activityId",0);
        urlType=getIntent().getStringExtra("urlType");
        goMain=getIntent().getBooleanExtra("goMain",true);
        shareImageUrl = getIntent().getStringExtra("sharePicUrl");

        // Without a url there is nothing to show, so the screen closes at once; the finish
        // override may also send a logged-out user to the main screen.
        if (!StringUtils2.isNotEmpty(url)) {
            finish();
            return;
        }
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        titleView= (TextView) FBIA(R.id.tv_title);
        rightTextView= (TextView) FBIA(R.id.tv_title_right);
        shareImageView = (ImageView) FBIA(R.id.iv_title_share);
        zxTextView= (TextView) FBIA(R.id.tv_jpush_zx);
        contentLayout= (RelativeLayout) FBIA(R.id.rl_content);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initWebView();
    }
    @Override
    public void initListener() {
        ViewClickHelper.bindClick(backLayout, this);
        ViewClickHelper.bindClick(rightTextView, this);
        ViewClickHelper.bindClick(shareImageView, this);
        ViewClickHelper.bindClick(zxTextView, this);
    }
    @Override
    public void initDataAfterView() {

    }
    private  void shareWeb(){
        if (!StringUtils2.isNotEmpty(shareTitle)) {
            shareTitle = titleView.getText().toString();
        }
        ShareHelper.share(H5WebViewActivity.this,shareTitle,"",shareUrl,shareImageUrl,null);
    }

    public void  initWebView(){
        // Clearing the container first keeps a repeated call from stacking a second web view over
        // the first.
        contentLayout.removeAllViews();
        // The web view fills contentLayout (-1 is MATCH_PARENT for both sides) and uses this
        // class's own clients, so every navigation and title change comes back to the handlers
        // below.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout,new RelativeLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新， 布局中需存在该ID的view
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        // Downloads are not handled: any link that starts a download shows a notice and closes the
        // screen.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastUtil.showToast("暂不支持展示");
                finish();
            }
        });

        // With sharing on, the share icon is the visible entry point and the right text is hidden;
        // otherwise the right text becomes the green shipping-progress label only when isShowJSDZ
        // is set.
        if(isShare){
            shareImageView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
            rightTextView.setText("分享");
        }else{
            if(isShowJSDZ){
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setTextColor(getResources().getColor(R.color.cl_47c88a));
                rightTextView.setText("寄送进度");
            }else
                rightTextView.setVisibility(View.GONE);
        }

        if(isShowZX){
            zxTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 客户端实现
     * */
   private WebViewClient webViewClient = new WebViewClient() {
        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Always returns true, so the WebView never loads the link itself; the String overload
            // decides what happens, and its return value is ignored here. A plain web link is then
            // loaded by HandelUrl through loadUrl.
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String url = request.getUrl().toString();
            if (!StringUtils2.isNotEmpty(url)) {
                return true;
            }
            shouldOverrideUrlLoading(view, url);
            return true;
        }
        /**
         * 证书校验失败时取消加载
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load instead of proceeding, so such a page is not
            // shown.
            handler.cancel();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils2.isNotEmpty(url)) {
                return true;
            }
            // The new address is recorded before acting on it so back handling and HandelUrl see
            // it; pageTitle takes the title of the page still shown, not of the target.
            H5WebViewActivity.this.url = url;
            pageTitle = view.getTitle();
            // Notice-detail links open in a fresh instance of this screen instead of replacing the
            // current page, so closing that instance returns here.
            if(H5WebViewActivity.this.url.contains("appBbs/g-p/noticInfo")){
                Intent jumpIntent = new Intent(H5WebViewActivity.this, H5WebViewActivity.class);
                jumpIntent.putExtra("url", url);
                jumpIntent.putExtra("title",pageTitle);
                startActivity(jumpIntent);
                return true;
            }
            try {
                // A non-http(s) scheme is handed to an app that can view it, and this screen
                // closes only when such an app exists; the link is consumed either way. E.g. a
                // tel: link with a dialer installed opens the dialer and finishes this activity.
                if ((!url.startsWith("http://")) && (!url.startsWith("https://")) ){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    if (StringUtils2.isIntentAvailable(intent)) {
                        startActivity(intent);
                       finish();
                    }
                    return true;
                }
            } catch (Exception e){
                return false;
            }
            // A plain web link goes to HandelUrl, which loads it or acts on JSON embedded in it.
            HandelUrl(view, H5WebViewActivity.this.url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view,String url) {
            super.onPageFinished(view, url);
            // The page's own title wins; if the caller gave no title and the address points at an
            // .mp4 file, a fixed notice label replaces it.
            String title = view.getTitle();
            if (StringUtils2.isNotEmpty(title)) {
                titleView.setText(title);
            }

            if (!StringUtils2.isNotEmpty(pageTitle)) {
                if(StringUtils2.isNotEmpty(url)){
                    if(url.contains(".mp4")||url.contains(".MP4"))
                        titleView.setText("重要通知");
                }
            }
        }


    };
   private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, pageTitle);
            if (StringUtils2.isNotEmpty(title)) {
                titleView.setText(title);
                // shareTitle takes a received title only while it is still empty, so later pages
                // do not change what is shared.
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = title;
                }
            } else {
                // An empty received title falls back to pageTitle, which is the title extra or the
                // title captured at the last navigation.
                titleView.setText(pageTitle);
            }

            if (!StringUtils2.isNotEmpty(pageTitle)) {
                if(StringUtils2.isNotEmpty(url)){
                    if(url.contains(".mp4")||url.contains(".MP4"))
                        titleView.setText("重要通知");
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id== R.id.rl_back){
            // These addresses, and any non-web scheme, close the screen directly instead of
            // stepping back through history; onKeyDown checks the same list, except that the shop
            // order-list address is matched only here.
            if(url.contains("appBbs/g-p/noticInfo")||url.contains("/appointmentShow?")||url.contains("co.baifubao.com")||(!url.startsWith("http://")&&!url.startsWith("https://"))||url.contains(".shop.example/wap/order/list")){
                finish();
            }else{
                // back() returns false when the web view has no earlier page, and then the screen
                // closes.
                if(!agentWeb.back()){
                    finish();
                }

            }

        }else if(id == R.id.tv_title_right|| id == R.id.iv_title_share){
            // Both the right text and the share icon reach this branch, but sharing runs only when
            // isShare was set at launch.
            if(isShare){
                shareWeb();
            }
        }else if(id== R.id.tv_jpush_zx){
            // Opens the consult service with the current sku id narrowed to int.
            AQbankNavUtils.openOneSDK(this,"普通消息/链接web页咨询",null,(int) DeviceInfo2.getSkuId(this));
        }
    }
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //---------------------------------跳转--------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    public void HandelUrl(WebView loadedUrl, String url){
        try {
            // 先替换部分字符再解码，从中取出 JSON 参数
            String decodedUrl=url.replaceAll("%20","\\+").replaceAll(":","%3A").replaceAll("/","%2F");
            decodedUrl= URLDecoder.decode(decodedUrl,"utf-8");
            // The greedy pattern spans from the first { to the last }, so a JSON object with
            // nested braces is taken whole.
            Pattern p = Pattern.compile("\\{.*\\}",Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(decodedUrl);
            if(m!=null&&m.find()){
                JSONObject jb = JSON.parseObject(m.group());
                String orderId=jb.getString("orderId");
                String comId=jb.getString("comId");
                String status=jb.getString("status");
                String classId=jb.getString("classId");
                // comId takes priority over status: a commodity id dispatches the LOGIN action
                // with a bundle describing that commodity, and the screen then closes.
                if(StringUtils2.isNotEmpty(comId)){
                    Bundle bundle=new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "scheme");
                    bundle.putString("taskdata", "commodity");
                    bundle.putString("commodityid", comId);
                    bundle.putString("scene", "goods_list");
                    bundle.putString("position", "r_spxqyzcwz_goodsregister");
                    ActionDispatcher.dispatch(ActionDispatcher.LOGIN,bundle);
                }else if(StringUtils2.isNotEmpty(status)){
                           // status 0 reports success and 1 failure; any other value shows
                           // nothing, but the screen still closes below.
                           if(status .equals("0")){
                               ToastUtil.showToast("操作成功！");
                               // 类型 12、13 暂无额外处理
                               if("12".equals(urlType)){
                               }else if("13".equals(urlType)){
                               }

                           }else if(status .equals("1")){
                               ToastUtil.showToast("操作失败！");
                           }
                       }else{
                           // JSON with neither comId nor status returns without loading the link
                           // or closing, so the navigation is dropped and the current page stays.
                           return;
                       }
                finish();
            }else{
                // No JSON in the link, so it is loaded normally.
                loadedUrl.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A decode or JSON parse failure falls back to loading the link as it is.
            loadedUrl.loadUrl(url);
        }
    }
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //--------------------------------------分享-------------------------------------------------
    //-------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------
    @Override
    public void showShareLoading() {
        // The dialog is built once and reused; dismissing it, including by a tap outside, disposes
        // the pending share subscription so its result is no longer delivered.
        if (shareDialog == null) {
            shareDialog = new ProgressDialog();
            shareDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareDisposable != null) {
                        shareDisposable.dispose();
                        shareDisposable = null;
                    }
                }
            });
            shareDialog.setCancelOutside(true);
            shareDialog.setMessage("加载中...");
        }
        shareDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
public void onShareSubscribe(Disposable d) {
        // Only one share request is tracked: a new subscription disposes the previous one first.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        shareDisposable = d;
        }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to AgentWeb so the page pauses and resumes with the
        // activity.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        PageTracker.onPageResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb tears down its web view before the activity itself is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }
    // 按键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the listed addresses closes at once; otherwise AgentWeb consumes Back while it
        // can step back in history, and only then does the default handling run.
        if(keyCode == KeyEvent.KEYCODE_BACK && (url.contains("appBbs/g-p/noticInfo")||url.contains("/appointmentShow?")||url.contains("co.baifubao.com")||(!url.startsWith("http://")&&!url.startsWith("https://")))){
            finish();
            return super.onKeyDown(keyCode, event);
        }else if( agentWeb.handleKeyEvent(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // After closing, a logged-out user is sent to the main screen unless goMain was false at
        // launch; this runs on every call to finish, including the early one in
        // initDataBeforeView.
        super.finish();
        if(!UserSession.getInstance().isLogin()){
            if(goMain)
                ActionDispatcher.dispatch(ActionDispatcher.MAIN,null);
        }

    }
}
