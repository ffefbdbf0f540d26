/*
 * Shows one web page whose URL, title and a flag come from the intent bundle, with a back button,
 * a retry button and an optional contact image. onCreate reads the bundle, finds the views and
 * wires them. It then configures the WebView, shows a progress dialog and loads the URL. The
 * lifecycle methods pass pause, resume and destroy on to the WebView. Back moves through the page
 * history before closing.
 */
package com.evdanix.kj.kjb.activity.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity {
	private IconTextView backButton;
	private TextView rightButton;
	private ImageView qqImage;
	Context context;

	private String url;
	/**
	 * When true, the contact image is shown and clickable; otherwise it is removed from the
	 * layout.
	 */
	private boolean isBaoBan = false;
	TextView titleView;
	RelativeLayout noNetworkLayout;
	private Button retryButton;
	WebView webView;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_webview);
		initParams();
		initViews();
		bindEvents();
	}

	private void initParams() {
		context = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The caller must supply a Bundle under "bundle" with the URL under the key "wevViewUrl";
		// a missing bundle makes this call throw.
		url = bundle.getString("wevViewUrl");
		isBaoBan = bundle.getBoolean("IsBaoBan");
		title = bundle.getString("titleStr");
	}

	private void initViews() {
		backButton = (IconTextView) findViewById(IdRes.bar_back);
		titleView = (TextView) findViewById(IdRes.bar_title);
		rightButton = (TextView) findViewById(IdRes.bar_right);
		webView = (WebView) findViewById(IdRes.kjb_webview);
		qqImage = (ImageView) findViewById(IdRes.webview_qq_iv);
		noNetworkLayout = (RelativeLayout) findViewById(IdRes.nonetwork_layout);
		retryButton = (Button) findViewById(IdRes.againbutton);
	}

	private void bindEvents() {
		backButton.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
		// An empty or missing title leaves the bar's existing text in place.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (isBaoBan) {
			qqImage.setVisibility(View.VISIBLE);
			qqImage.setOnClickListener(clickListener);
		} else {
			qqImage.setVisibility(View.GONE);
		}

		webView.getSettings().setBuiltInZoomControls(false);
		// Zoom is turned off and built-in zoom controls are hidden.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// A plain WebChromeClient is set so the page's browser-UI callbacks, such as JavaScript
		// dialogs, get a handler.
		webView.setWebChromeClient(new WebChromeClient());
		showProgressDialog();
		// The dialog is shown before loading begins.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClientImpl(this));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart("WebView页面");
		// Pausing and resuming the WebView with the activity suspends and restarts its page work
		// while the screen is hidden.
		webView.onResume();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("WebView页面");
		webView.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed only after the base class has handled the destroy.
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	final void goBack() {
		// Walks back through the page history first and closes the screen only when there is
		// nothing left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Created at construction, so it is ready when bindEvents attaches it.
	 */
	View.OnClickListener clickListener = new WebClickListener(this);
}
