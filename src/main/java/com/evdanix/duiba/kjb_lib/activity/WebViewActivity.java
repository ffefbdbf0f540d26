/*
 * Hosts a full-screen WebView with a header bar, opened with a Bundle that names the page, title,
 * right-bar label and share data. onCreate reads those arguments, colors the header, shows the
 * loading indicator and calls AppConfig.verifyUser; only when that succeeds does initWebView wire
 * the click listeners, fill the header and load the page. From then on the page callbacks drive
 * the loading indicator and the error layout. The click handler, the page callbacks and back
 * navigation share the fields url, titleStr, rightBarStr and shareUrl. Back presses and the header
 * back button both go through goBackOrFinish, and onDestroy tears the WebView down.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.kj.kjb.view.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {
    private IconTextView backButton;    // 返回
    private TextView titleView;    // 标题
    private TextView rightView;    // 右上角
    private WebView webView;    // webview
    private SimpleDraweeView qqIcon;    // QQ图标
    private RelativeLayout noNetworkLayout;    // 无网络布局
    private Button againButton;    // 重新加载

    private String url;    // 链接
    private String titleStr;    // 标题字符串
    private String rightBarStr = "";    // 右边字符串
    private boolean isBaoBan;    // 是否为报班页
    private String duiaStarUserName;    // duia明星username
    private String duiaStarUserImgUrl;    // duia明星头像地址
    private String shareUrl;    // 分享链接

    /**
     * Serves the back button, retry button, QQ icon and right bar, but it is only attached in
     * initWebView, so the header's controls do not respond until user verification has succeeded.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.bar_back) {
                goBackOrFinish();
            } else if (i == R.id.webview_qq_iv) {
                // QQ图标点击暂无操作
            } else if (i == R.id.againbutton) {
                // Reloads the starting url over the placeholder page that onReceivedError loads.
                webView.loadUrl(url);
                noNetworkLayout.setVisibility(View.GONE);
            } else if (i == R.id.bar_right) {
                if (!TextUtils.isEmpty(rightBarStr)) {
                    // 打点
                    if (titleStr.equals(getString(R.string.kjb_lib_duia_star))) {
                        MobclickAgent.onEvent(context, AppConfig.getSkuId(context) + "duiafenxiang");
                        TopicNavigator.share(WebViewActivity.this.context, getString(R.string.kjb_lib_i_im) + duiaStarUserName + getString
                                (R.string.kjb_lib_this_my_duia_zaoyu), shareUrl, ImageUrls.getImageUrl(WebViewActivity.this
                                .context, duiaStarUserImgUrl, ""), getString(R.string.kjb_self_app_name));
                    } else if (rightBarStr.equals(getString(R.string.kjb_lib_text_gonglue))) {
                        // Opens the URL built from kjb_gonglue_url through TopicNavigator, titled
                        // with the same kjb_lib_text_gonglue text.
                        TopicNavigator
                                .openWebView(WebViewActivity.this,
                                        ImageUrls.buildUrl(getApplicationContext(), getString(R.string.kjb_gonglue_url)),
                                        getString(R.string.kjb_lib_text_gonglue), false, "", "", "", "");
                    } else if (rightBarStr.equals(getString(R.string.kjb_lib_ic_share_03))) {
                        if (!TextUtils.isEmpty(shareUrl)) {
                            TopicNavigator.share(getApplicationContext(), getString(R.string
                                            .kjb_zhongyao_banner_share_title), shareUrl, "",
                                    getString(R.string.kjb_zhongyao_banner_share_des));
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_lib_activity_webview);
        readArguments();
        applyTheme();
        showLoading();
        // Verification gates the page: on success initWebView runs, on failure the loading
        // indicator is hidden and a toast shown, leaving the WebView unloaded.
        addRequest(AppConfig.verifyUser(getApplicationContext(), AppConfig.getSkuId(getApplicationContext()).intValue(), AppConfig
                .getUserId(getApplicationContext()).intValue(), false, new AppConfig.NetworkCallback() {
            @Override
            public void onSuccess() {
                initWebView();
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast(getString(R.string.kjb_lib_no_net));
            }
        }));
    }

    /**
     * 读取Intent参数
     */
    private void readArguments() {
        // Precondition: the starting Intent must carry a Bundle under the key "bundle", and the
        // caller must use exactly these keys, including "wevViewUrl".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        url = bundle.getString("wevViewUrl");
        isBaoBan = bundle.getBoolean("IsBaoBan");
        // titleStr and rightBarStr default to an empty string rather than null, so the later
        // equals and isEmpty checks always have a value.
        titleStr = bundle.getString("titleStr", "");
        rightBarStr = bundle.getString("rightBarStr", "");
        duiaStarUserName = bundle.getString("duiaStarUserName");
        duiaStarUserImgUrl = bundle.getString("duiaStarUserImgUrl");
        shareUrl = bundle.getString("shareUrl");

        // url is later compared with the WebView's current URL in goBackOrFinish, so it is this
        // formatted form that must match.
        url = ImageUrls.formatUrl(url);
        shareUrl = ImageUrls.formatUrl(shareUrl);
    }

    /**
     * 应用主题
     */
    private void applyTheme() {
        backButton = (IconTextView) findViewById(R.id.bar_back);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightView = (TextView) findViewById(R.id.bar_right);
        webView = (WebView) findViewById(R.id.kjb_webview);
        qqIcon = (SimpleDraweeView) findViewById(R.id.webview_qq_iv);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        againButton = (Button) findViewById(R.id.againbutton);

        // Without a custom theme the layout's own colors stay; with one, a color of 0 counts as
        // unset, e.g. a text color of 0 gives 0xff666666 for back and title but 0xff999999 for the
        // right bar.
        if (AppConfig.hasCustomTheme(getApplicationContext())) {
            int headerBg = AppConfig.getTitleBgColor(getApplicationContext());
            int headerTextBg = AppConfig.getTitleTextColor(getApplicationContext());
            ((RelativeLayout) findViewById(R.id.kjb_title_layout)).setBackgroundColor(headerBg == 0 ? 0xfff5f5f5 :
                    headerBg);
            backButton.setTextColor(headerTextBg == 0 ? 0xff666666 : headerTextBg);
            titleView.setTextColor(headerTextBg == 0 ? 0xff666666 : headerTextBg);
            rightView.setTextColor(headerTextBg == 0 ? 0xff999999 : headerTextBg);
            backButton.setBackgroundColor(headerBg == 0 ? 0xfff5f5f5 : headerBg);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 监听
        backButton.setOnClickListener(clickListener);
        againButton.setOnClickListener(clickListener);

        // An empty title is left blank here and filled from the page's own title in
        // onPageFinished.
        if (!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }

        // 在报班页时显示QQ图标，其余都为不显示
        if (isBaoBan) {
            qqIcon.setVisibility(View.VISIBLE);
            qqIcon.setOnClickListener(clickListener);
        } else {
            qqIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightBarStr)) {
            // Only this share label gets the iconfont.ttf typeface, so it draws as a glyph; any
            // other label uses the normal font.
            if (rightBarStr.equals(getString(R.string.kjb_lib_ic_share_03))) {
                Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
                rightView.setTypeface(iconFont);
            }
            rightView.setText(rightBarStr);
            rightView.setOnClickListener(clickListener);
        } else {
            // An empty label also clears the listener, so tapping the right bar does nothing.
            rightView.setText("");
            rightView.setOnClickListener(null);
        }

        // WebView加载
        webView.getSettings().setBuiltInZoomControls(false);    // 是否显示缩放按钮
        webView.getSettings().setSupportZoom(false);    // 不支持缩放
        webView.getSettings().setJavaScriptEnabled(true);    // 设置支持js
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);    // 支持插件
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // 这个方法是在网页中有链接时调用。
            // url就是你点击的那个链接。返回值是boolean类型，返回true表示这个handler处理了这个url，
            // 于是webview就不处理了，如果返回false，WebView就会把链接中的内容显示到webview中。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both paths return true, so the WebView never follows a link itself: ordinary
                // links are loaded again in this view and mailto: and tel: links lead nowhere.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    // 邮件地址或者电话地址不处理
                } else {
                    // 否则调用WebView处理
                    view.loadUrl(url);
                }
                return true;
            }

            // 这个是在页面加载结束时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // 动态设置标题
                if (TextUtils.isEmpty(titleStr)) {
                    titleView.setText(view.getTitle());
                }
            }

            // 这个是在页面开始加载时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation shows the loading indicator again; onPageFinished or
                // onReceivedError hides it.
                showLoading();
            }

            // 加载网络出错
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
                // goBackOrFinish treats this placeholder URL as a point at which to close rather
                // than go back.
                noNetworkLayout.setVisibility(View.VISIBLE);
                webView.loadUrl("file:///android_asset/kjb_empty_html.html");
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page timing start here and end in onPause under the same page
        // name, and the WebView is resumed and paused with the activity.
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_webview_page));
        webView.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_webview_page));
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 释放Webview，防止内存泄露
        if (webView != null) {
            // The view is detached from its parent and sent to about:blank before destroy(), and
            // the field is nulled so the null check skips this block if reached again.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * web里面返回或者直接finish
     */
    private void goBackOrFinish() {
        // Example: start on url, follow a link to page B, and back returns to url; back again
        // finds the current URL equal to url and finishes. It also finishes at once with no
        // history or while the error placeholder shows.
        String localUrl = webView.getUrl();

        // 第一次进来是为原链接，当点后退时，不应该后退
        if (webView.canGoBack() && !localUrl.equals("file:///android_asset/kjb_empty_html.html") && !localUrl.equals
                (url)) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
