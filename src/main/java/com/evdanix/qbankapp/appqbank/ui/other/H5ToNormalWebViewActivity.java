/*
 * In-app browser that loads a URL from the launching intent into an AgentWeb view and adapts the
 * title bar to each page. initDataBeforeView reads the extras and creates the FileChooser, and
 * findView binds the title bar. initWebView needs both of these before it can build the web view,
 * its clients and a JavaScript bridge. Page file uploads pass from the chrome client into
 * FileChooser, then through onActivityResult's codes 60, 50 and 5003 into a square crop before the
 * URI returns to the page. The back button and key handling share URL rules that close the screen,
 * and finish may then dispatch the main screen.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.AQbankNavUtils;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import webtool.FileChooser;
import tracking.PageTracker;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ReloadEvent;

import io.reactivex.disposables.Disposable;

import share.ShareView;


import app.utils.StringUtils2;

public class H5ToNormalWebViewActivity extends DActivity implements H5ShareView, ShareView {


    private RelativeLayout contentLayout;
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView rightTitleView;
    private ImageView shareImageView;
    private View divider;
    private String url;
    private String urlType;
    private String wxPath;
    private String wxOriginalId;
    private AgentWeb agentWeb;
    private FileChooser fileChooser;
    private Disposable shareDisposable;
    private ProgressDialog loadingDialog;


    /**
     * Updates the title after each page load; an empty page title keeps the previous text. The
     * share icon shows only for URLs containing ".evdanix.com/c/".
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            if (StringUtils2.isNotEmpty(title)) {
                titleView.setText(title);
            }
            if (url.contains(".evdanix.com/c/")) {
                shareImageView.setVisibility(View.VISIBLE);
            } else {
                shareImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request instead of proceeding.
            handler.cancel();
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (!StringUtils2.isNotEmpty(url)) {
                    return true;
                }
                shouldOverrideUrlLoading(view, url);

                return true;
            } else {
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils2.isNotEmpty(url)) {
                return true;
            } else if (url.contains(".evdanix.com/c/")) {
                shareImageView.setVisibility(View.VISIBLE);
            } else {
                shareImageView.setVisibility(View.GONE);
            }
            view.loadUrl(url);
            return true;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Sets the title without the emptiness check that onPageFinished applies, so an empty
            // reported title clears it.
            titleView.setText(title);
        }

        @SuppressWarnings("all")
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallbacks, FileChooserParams params) {
            // Returning true takes over the callback, which the WebView expects to be answered
            // once. onActivityResult answers it either with the cropped URI or through
            // cancelCallbacks.
            fileChooser.setFilePathCallbacks(filePathCallbacks);
            fileChooser.showChooser();
            return true;
        }

        // These single-URI overloads store the callback. The first two open a system picker with
        // request code 1, for images only here and for any type in the next overload.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileChooser.setUploadMessage(uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            H5ToNormalWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileChooser.setUploadMessage(uploadMsg);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            H5ToNormalWebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileChooser.setUploadMessage(uploadMsg);
            fileChooser.showChooser();
        }

    };

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 60 crops the picked content URI, and code 50 crops FileChooser's capture URI. Both
        // use a 1:1 crop whose result returns here as 5003.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 60:
                    if (intent != null && intent.getData() != null) {
                        fileChooser.startCrop(intent.getData(), 1, 1, 5003);
                    }
                    break;
                case 50:
                    try {
                        // Without a pending multi-file callback, nothing can receive the result,
                        // so nothing is cropped. FileChooser exceptions are only logged.
                        if (fileChooser.getFilePathCallbacks() == null) {
                            return;
                        } else {
                            if (fileChooser.getCaptureUri() != null) {
                                fileChooser.startCrop(fileChooser.getCaptureUri(), 1, 1, 5003);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5003:
                    // Each crop advances the temp index. With index 3, the file read is
                    // temporary3.png in the external cache dir, and the next crop uses 4. The crop
                    // URI then goes to whichever callback type is pending, or to both.
                    String imgPath = getExternalCacheDir() + "/temporary" + fileChooser.getTempIndex() + ".png";
                    fileChooser.setTempIndex(fileChooser.getTempIndex() + 1);
                    Bitmap bitmap = fileChooser.decodeBitmap(imgPath, 320, 320);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                    if (fileChooser.getUploadMessage() != null) {
                        fileChooser.getUploadMessage().onReceiveValue(fileChooser.getCropUri());
                    }
                    if (fileChooser.getFilePathCallbacks() != null) {
                        fileChooser.getFilePathCallbacks().onReceiveValue(new Uri[]{fileChooser.getCropUri()});
                    }
                    break;

            }
        }else{
            switch (requestCode){
                case 50:
                case 60:
                case 5003:
                    // Cancelling any of the three steps hands the pending callbacks to
                    // cancelCallbacks, so the page's chooser request gets an answer.
                    fileChooser.cancelCallbacks();
                    break;

            }

        }
    }
    public void initWebView() {
        // Clears the previous web view so that a rebuild from onNewIntent replaces the old page
        // instead of stacking on top of it.
        contentLayout.removeAllViews();

        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(this.contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // Page scripts reach the bridge as supportJs. It receives this activity as both of its
        // first two arguments, plus wxPath and wxOriginalId.
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new H5JsInterface(this, this, wxPath, wxOriginalId));
        // urlType "53" and "54" each show a right-side title action that onClick handles; "54"
        // also turns it blue and hides the divider.
        if (urlType.equals("53")) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("邀请记录");
        } else if (urlType.equals("54")) {
            rightTitleView.setTextColor(Color.parseColor("#1F85ED"));
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("合伙人规则");
            divider.setVisibility(View.GONE);
        }

    }


    @Override
    public void onPause() {
        // The web view is paused before the base activity, and resumed before it in onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        PageTracker.trackResume();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closes at once on order-list and payment-result pages, or when no URL is loaded.
        // Otherwise it steps back in web history and closes if there was no history. It also
        // closes on a commodity page, judged by the URL read before going back.
        if (id == R.id.rl_back) {
            String url = agentWeb.getWebCreator().getWebView().getUrl();
            if(forceFinish||!StringUtils2.isNotEmpty(url)||url.contains(".evdanix.com/wap/order/list")
                    ||url.contains(".evdanix.com/pay/fail")||url.contains(".evdanix.com/pay/success")){
                finish();
            }else {
                boolean back = agentWeb.back();
                if (!back||url.contains(".evdanix.com/wap/commodity")) {
                    finish();
                }
            }
        } else if (id == R.id.iv_title_share) {

        } else if (id == R.id.tv_title_right) {
            if (urlType.equals("53")) {
                if (UserSession.isLogin()) {
                    AQbankNavUtils.toInviteRecord(this);
                } else {
                    // Logged-out users are sent to login through the dispatcher, with a bundle of
                    // fixed source and position keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "duiaapp");
                    bundle.putString("task", "finish");
                    bundle.putString("from_location","from_partner_invitation");
                    bundle.putString("scene","my_index");
                    bundle.putString("position","r_xsydzc_homeregister");
                    ActionDispatcher.dispatch(ActionDispatcher.LOGIN,bundle);
                }
            } else if (urlType.equals("54")) {
                // Asks the page to show its rules by calling its window.Hybrid.ruleShow function.
                agentWeb.getJsAccessEntrace().quickCallJs("window.Hybrid.ruleShow");

            }
        }
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    private boolean forceFinish = false;

    /**
     * Being sticky, this handler receives an already-posted ReloadEvent on registration. It
     * reloads on the main thread only once the web view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReload(ReloadEvent reloadEvent) {
        if (reloadEvent != null) {
            if (agentWeb != null && agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().reload();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the back-button URL rules, except for the commodity-page rule. Otherwise
        // AgentWeb gets the key first, and unhandled keys fall through to the activity.
        if(agentWeb!=null&&agentWeb.getWebCreator()!=null&&agentWeb.getWebCreator().getWebView()!=null){
            String url = agentWeb.getWebCreator().getWebView().getUrl();
            if(forceFinish||(!StringUtils2.isNotEmpty(url))){
                finish();
                return true;
            }else if(url.contains(".evdanix.com/wap/order/list")
                    ||url.contains(".evdanix.com/pay/fail")||url.contains(".evdanix.com/pay/success")){
                finish();
                return true;
            }else if(agentWeb.handleKeyEvent(keyCode, event)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are routed through RequestPermissionsHook together with this
        // activity.
        RequestPermissionsHook.onRequestPermissionsResultHook(this,requestCode,permissions,grantResults);
    }

    /**
     * Code 1 counts as granted only when the last entry is granted, so [GRANTED, DENIED] does not
     * notify FileChooser and an empty array is ignored. Other codes go to the base class.
     */
    final void onRequestPermissionsResult$___twin___(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean flag = grantResults.length >= 1
                        && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
                if (flag) {
                    fileChooser.onPermissionGranted();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onShareSubscribe(Disposable disposable) {
        // Disposes any earlier share operation before keeping the new one, so at most one stays
        // subscribed.
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        shareDisposable = disposable;
    }

    @Override
    public void showShareLoading() {
        // The dialog is built once and reused. Any dismissal disposes the running share and clears
        // the reference, so a later onShareSubscribe does not dispose it again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
            loadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareDisposable != null) {
                        shareDisposable.dispose();
                        shareDisposable = null;
                    }
                }
            });
            loadingDialog.setCancelOutside(true);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        wxPath = getIntent().getStringExtra("wx_path");
        wxOriginalId = getIntent().getStringExtra("wx_originalId");
        // finish only schedules closing, so the FileChooser is still created here even with an
        // empty URL.
        if (!StringUtils2.isNotEmpty(url)) {
            finish();
        }
        fileChooser = new FileChooser(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.aqbank_activity_normal_webview;
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(backLayout, this);
        ViewClickHelper.bindClick(shareImageView, this);
        ViewClickHelper.bindClick(rightTitleView, this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backLayout = (RelativeLayout) FBIA(R.id.rl_back);
        shareImageView = (ImageView) FBIA(R.id.iv_title_share);
        rightTitleView = (TextView) FBIA(R.id.tv_title_right);
        divider = FBIA(R.id.line);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initWebView();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path shown goes through here. When UserSession reports that it is not active,
        // the main screen is dispatched after finishing.
        if(!UserSession.getInstance().isActive()){
            ActionDispatcher.dispatch(ActionDispatcher.MAIN,null);
        }
    }

    @Override
    public void finishActivity() {
        // Routes this interface callback through finish so that the same main-screen check
        // applies.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces all four extras and rebuilds the web view. getIntent still returns the original
        // intent because setIntent is not called.
        url = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        wxPath = intent.getStringExtra("wx_path");
        wxOriginalId = intent.getStringExtra("wx_originalId");
        initWebView();
    }
}
