/*
 * An activity that loads the intent's url in AgentWeb and exposes a SupportJsBridge under the name
 * supportJs. Through its InsuranceView callbacks, playVideo toggles a VideoForSafePop under the
 * title bar, onInteractiveEvent shows the right title button and finishActivity closes the screen.
 * While the popup exists, three network observers pause or resume playback and drive a non-wifi
 * dialog. Closing the popup disposes them and calls the page's finishInsuranceVideo. A navigation
 * whose decoded URL holds a {...} JSON with a status ends the activity, and status "0" reports
 * signing success for some urlType values.
 */
package com.evdanix.ai_class.ui.home;

import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.ui.home.view.VideoForSafePop;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.SignStatHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import app.insurance.SupportJsBridge;

import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import contract.InsuranceView;

import event.SignSuccessEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.utils.StringUtils2;

import io.reactivex.functions.Consumer;

import tracking.PageTracker;

import io.reactivex.schedulers.Schedulers;

import com.github.pwittchen.reactivenetwork.library.rx2.network.observing.strategy.LollipopNetworkObservingStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import network.NetworkUtils2;

public class InsuranceVideoActivity extends DActivity implements InsuranceView {
    private RelativeLayout backView;
    private TextView titleView;
    private TextView titleRightView;
    private RelativeLayout contentLayout;
    private RelativeLayout titleLayout;

    private AgentWeb agentWeb;

    /**
     * Set by the first playVideo and cleared by its own dismiss listener. Whether it is null
     * decides how back presses behave.
     */
    private VideoForSafePop videoSafePop;
    private TwoBtContentDialog nonWifiDialog;
    /**
     * Holds the three connectivity subscriptions, which are created and disposed together with the
     * popup.
     */
    private CompositeDisposable networkDisposables;
    /**
     * The pending 800 ms recheck started by showNonWifiDialog, disposed once the dialog is visible
     * or the popup closes.
     */
    private Disposable delayDisposable;

    /**
     * 网址
     */
    private String url;

    /**
     * 链接类型
     */
    private String urlType;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_normal_webview;
    }

    @Override
    public void initDataBeforeView() {
        // urlType decides which signing-success reports run in the URL handler.
        url = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void findView(View view, Bundle bundle) {
        titleView = (TextView) FBIA(R.id.tv_title);
        titleRightView = (TextView) FBIA(R.id.tv_title_right);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backView = (RelativeLayout) FBIA(R.id.rl_back);
        titleLayout = (RelativeLayout) FBIA(R.id.rl_title_layout);
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(backView, this);
        ViewClickHelper.bindClick(titleRightView, this);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        initWebView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            // If the popup is showing, the click pauses it and asks for confirmation. If the popup
            // exists but is hidden, or there is none, web history is tried first and the activity
            // finishes only when the page cannot go back.
            if (videoSafePop != null) {
                if (videoSafePop.isShowing()) {
                    videoSafePop.pause();
                    showExitConfirmDialog();
                    return;
                }
                if (agentWeb.back()) {
                    return;
                }
            } else {
                if (agentWeb.back()) {
                    return;
                }
            }
            finish();
        } else if (v.getId() == R.id.tv_title_right) {
            // Asks the page to show its explanation through window.Hybrid.explainShow.
            agentWeb.getJsAccessEntrace().quickCallJs("window.Hybrid.explainShow");
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy. Dismissing the popup afterwards also
        // runs its dismiss listener, which disposes the network observers.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        if (videoSafePop != null) {
            videoSafePop.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the title back button, an existing but hidden popup ends the activity here with
        // no web history step. Web history is handled only when there is no popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoSafePop != null) {
                if (videoSafePop.isShowing()) {
                    videoSafePop.pause();
                    showExitConfirmDialog();
                } else {
                    finish();
                }
                return true;
            }

            if (null != agentWeb && agentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
        // Playback pauses while the activity is paused and resumes in onResume.
        if (videoSafePop != null) {
            videoSafePop.pause();
        }
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        PageTracker.onPageResume();
        if (videoSafePop != null) {
            videoSafePop.play();
        }
    }

    /**
     * 显示视频弹窗
     */
    @Override
    public void playVideo(String url) {
        showVideoPop(url);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onInteractiveEvent() {
        if (titleRightView != null) {
            titleRightView.setVisibility(View.VISIBLE);
        }
    }

    private void showExitConfirmDialog() {
        // Shown when leaving while the video plays: the left button finishes the activity, and the
        // right one dismisses the dialog and resumes playback.
        final TwoBtContentDialog dialog = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER);
        dialog.setContent("退出后协议签署失败")
                .setLeftText("确认退出")
                .setRightText("继续观看")
                .setOnLeftClickListener(new ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnRightClickListener(new ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        videoSafePop.play();
                    }
                });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void initWebView() {
        // The container is cleared so only one web view fills it. Page titles then flow into the
        // title bar, and main-frame load errors show the no-network layout.
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, params)
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        titleView.setText(title);
                    }
                }).setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new SupportJsBridge(this, this));
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Every SSL error cancels the load. No certificate error is ever allowed through.
            handler.cancel();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request, a null URI or an empty URL is reported as handled, and nothing is
            // loaded.
            if (request == null || request.getUrl() == null)
                return true;
            String url = request.getUrl().toString();
            if (!StringUtils2.isNotEmpty(url)) {
                return true;
            }
            return shouldOverrideUrlLoading(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils2.isNotEmpty(url)) {
                return true;
            }
            Matcher matcher = null;
            try {
                // Before decoding, %20 becomes + and ':' and '/' are percent-encoded, so decoding
                // returns them as they were. For example, ?r=%7B%22status%22%3A%220%22%7D decodes
                // to ?r={"status":"0"}.
                String decodedUrl = URLDecoder.decode(url
                                .replaceAll("%20", "\\+")
                                .replaceAll(":", "%3A")
                                .replaceAll("/", "%2F"),
                        "utf-8");
                // The greedy pattern spans from the first '{' to the last '}', so nested braces
                // stay inside one match.
                Pattern pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(decodedUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (matcher != null && matcher.find()) {
                // Status "0" shows success and status "1" shows failure. Any non-empty status,
                // including other values, finishes the activity, while a JSON with no status
                // leaves the page where it is.
                JSONObject jsonObject = JSON.parseObject(matcher.group());
                String status = jsonObject.getString("status");
                if (StringUtils2.isNotEmpty(status)) {
                    if (status.equals("0")) {//成功
                        ToastUtil.show("操作成功！");
                        // A sticky SignSuccessEvent goes out for urlType 12, 13 or 17, but sign
                        // statistics are reported only for 12 and 13.
                        if (urlType.equals("17") || urlType.equals("13") || urlType.equals("12")) {
                            ActivityTracker.postSticky(new SignSuccessEvent());
                        }
                        if (urlType.equals("12")) {
                            SignStatHelper.reportSignedType12();
                        } else if (urlType.equals("13")) {
                            SignStatHelper.reportSignedType13();
                        }
                    } else if (status.equals("1")) {//失败
                        ToastUtil.show("操作失败！");
                    }
                    finish();
                }
            } else {
                // A URL with no JSON part is loaded in the same web view, and true is still
                // returned.
                view.loadUrl(url);
            }
            return true;
        }
    };

    /**
     * Runs as a self-repeating check. If the dialog is not yet added, it is shown and a recheck is
     * scheduled 800 ms later. If it is added but not visible, it is removed and the next check
     * shows it again. Once it is visible, or there is no dialog, the pending recheck is disposed
     * and the loop stops.
     */
    private synchronized void showNonWifiDialog() {
        if (nonWifiDialog == null || nonWifiDialog.isVisible())
            if (delayDisposable != null) {
                delayDisposable.dispose();
                delayDisposable = null;
            }
        if (nonWifiDialog == null || nonWifiDialog.isVisible())
            return;
        // 对话框未显示时延时后再次检查
        ViewClickHelper.delay(TimeUnit.MILLISECONDS, 800, new ViewClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable d) {
                delayDisposable = d;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long l) {
                showNonWifiDialog();
            }
        });
        // The recheck is scheduled before the dialog is shown or removed, so the next pass sees
        // the result of this step.
        if (!nonWifiDialog.isAdded()) {
            nonWifiDialog.show(getSupportFragmentManager(), "");
        } else {
            nonWifiDialog.remove(getSupportFragmentManager());
        }
    }

    /**
     * 展示视频下拉
     */
    private void showVideoPop(String url) {
        // The popup, its observers and the non-wifi dialog are built together, once for each life
        // of the popup. A call while the popup is showing only closes it.
        if (videoSafePop == null) {
            videoSafePop = new VideoForSafePop(getApplicationContext(), url);
            videoSafePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field lets the next playVideo build a fresh popup, observers
                    // and dialog.
                    videoSafePop = null;
                    networkDisposables.dispose();
                    if (delayDisposable != null) {
                        delayDisposable.dispose();
                    }
                    if (agentWeb != null) {
                        agentWeb.getJsAccessEntrace().quickCallJs("finishInsuranceVideo");
                    }
                }
            });
            networkDisposables = new CompositeDisposable();
            // A type 1 connection coming up hides a visible non-wifi dialog, resumes playback and
            // stops the recheck loop.
            networkDisposables.add(ReactiveNetwork
                    .observeNetworkConnectivity(getApplicationContext(), new LollipopNetworkObservingStrategy())
                    .subscribeOn(Schedulers.io())
                    .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                    .filter(ConnectivityPredicate.hasType(1))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Connectivity>() {
                        @Override
                        public void accept(Connectivity networkStatus) {
                            if (nonWifiDialog != null && nonWifiDialog.isVisible()) {
                                nonWifiDialog.dismissAllowingStateLoss();
                                videoSafePop.play();
                                if (delayDisposable != null) {
                                    delayDisposable.dispose();
                                    delayDisposable = null;
                                }
                            }
                        }
                    }));
            // A connection of type 0, 2, 3, 4 or 5 coming up starts the non-wifi dialog loop and
            // pauses playback.
            networkDisposables.add(ReactiveNetwork
                    .observeNetworkConnectivity(getApplicationContext(), new LollipopNetworkObservingStrategy())
                    .subscribeOn(Schedulers.io())
                    .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED))
                    .filter(ConnectivityPredicate.hasType(0, 2, 3, 4, 5))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Connectivity>() {
                        @Override
                        public void accept(Connectivity networkStatus) {
                            showNonWifiDialog();
                            videoSafePop.pause();
                        }
                    }));

            networkDisposables.add(ReactiveNetwork
                    .observeNetworkConnectivity(getApplicationContext(), new LollipopNetworkObservingStrategy())
                    .subscribeOn(Schedulers.io())
                    .filter(ConnectivityPredicate.hasState(NetworkInfo.State.DISCONNECTED))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Connectivity>() {
                        @Override
                        public void accept(Connectivity networkStatus) {
                            // A disconnect event is checked again with NetworkUtils2 before the
                            // error toast and pause, so a brief drop with another network still up
                            // is ignored.
                            if (!NetworkUtils2.isConnected(getApplicationContext())) {
                                ToastUtil.showError(getString(R.string.net_error_tip));
                                videoSafePop.pause();
                            }
                        }
                    }));


            // The dialog's left button pauses playback and the right button resumes it.
            nonWifiDialog = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER);
            nonWifiDialog.setContent("当前为非wifi环境，继续播放会消耗手机浏量")
                    .setLeftText("暂停播放")
                    .setRightText("继续播放")
                    .setOnLeftClickListener(new ClickCallback() {
                        @Override
                        public void onClick(View view) {
                            videoSafePop.pause();
                        }
                    })
                    .setOnRightClickListener(new ClickCallback() {
                        @Override
                        public void onClick(View view) {
                            videoSafePop.play();
                        }
                    });
        }
        // Each call while the popup is showing closes it instead, which runs the dismiss listener.
        if (!videoSafePop.isShowing()) {
            videoSafePop.showAsDropDown(titleLayout);
        } else {
            videoSafePop.dismiss();
        }
    }
}
