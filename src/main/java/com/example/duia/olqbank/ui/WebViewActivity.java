/*
 * Hosts a WebView that loads a page given by the launching Intent, with a title bar that goes back
 * through the page history and an optional share button. onCreate reads the extras and binds the
 * views, then initViews configures the WebView. It also installs a client that keeps link clicks
 * inside the WebView, shows and hides the progress dialog around each load, and falls back to the
 * page's own title when none was passed. The back button and the title bar both use
 * goBackOrFinish, which stops walking history at the first page. The static share method builds a
 * one-key share dialog and can be called with any context.
 */
package com.example.duia.olqbank.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	public WebView webView;
	public LinearLayout titleBar;
	public TextView titleText;
	public SimpleDraweeView shareButton,menuButton;
	private String title = "",url="";
	private boolean shareEnabled = false;
	private boolean hasExMenu=false;

	public WebViewActivity() {
		// 热修复用，防止类被预校验
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qbank_webview_util_activity);
		Intent intent = getIntent();
		// Keys must match those the caller uses. A missing "IS_SHARE" or "Has_ExMenu" means false,
		// and a missing "Title" leaves title null, which onPageFinished treats like an empty
		// title.
		url = intent.getStringExtra("WevView_url");
		title = intent.getStringExtra("Title");
		shareEnabled = intent.getBooleanExtra("IS_SHARE", false);
		hasExMenu = intent.getBooleanExtra("Has_ExMenu", false);
		// The formatted value replaces url, so goBackOrFinish and onShareClicked work with this
		// formatted value rather than the raw extra.
		url = AppInfoUtils.formatUrl(url);
		webView = (WebView) findViewById(R.id.qbank_activity_webview_util_wv);
		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		shareButton = (SimpleDraweeView) findViewById(R.id.olqbank_share_right_bar);
		menuButton = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
		
		shareButton.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		// initViews reads the fields bound above, so it must run after them.
		initViews();

	}

	public void initViews() {
		titleText.setText(title);
		if (shareEnabled) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
		// menuButton is only shown or hidden here; no click listener is attached to it in this
		// class.
		if (hasExMenu) {
			menuButton.setVisibility(View.VISIBLE);
		} else {
			menuButton.setVisibility(View.GONE);
		}
		webView.getSettings().setBuiltInZoomControls(false); // 是否显示缩放按钮，默认false
		webView.getSettings().setSupportZoom(false); // 不支持缩放
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("tel:")) {
					// 不处理mailto:和tel:链接
				} else {
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgressDialog();
				// Only when no title was passed in does the bar follow the page, updating on every
				// finished load, including loads reached by going back.
				if (TextUtils.isEmpty(title)) {
					titleText.setText(view.getTitle());
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Loading about:blank replaces the error page. goBackOrFinish will not go back
				// from about:blank, so the next back press closes the activity.
				dismissProgressDialog();
				webView.loadUrl("about:blank");
			}

		});

	}

	/**
	 * 返回事件处理
	 */
	public void onBackClicked() {
		goBackOrFinish();

	}

	/*
	 * 分享处理
	 */
	public void onShareClicked() {
		// Shares the starting url, not the page currently shown, with the page's current title as
		// both title and text. The empty image url makes share fall back to its default image.
		if (shareEnabled)
			if (AppInfoUtils.isNetworkAvailable(this)) {
				share(WebViewActivity.this, webView.getTitle(), webView.getTitle(), "", url);
			} else {
				Toast.makeText(WebViewActivity.this, "世界上最遥远的距离就是没有网,检查设置!", Toast.LENGTH_SHORT).show();
			}

	}

	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.title_bar_qb) {
			onBackClicked();

		} else if (arg0.getId() == R.id.olqbank_share_right_bar) {
			onShareClicked();
		}
	}

	/** 
	 * 返回事件处理
	 */
	@Override
	public void onBackPressed() {
		goBackOrFinish();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding the activity lifecycle lets the WebView pause and resume its own processing
		// along with the screen.
		webView.onResume();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The WebView is detached from its parent and cleared before destroy(). The field is
			// then nulled, so goBackOrFinish does nothing if called afterwards.
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
	}

	private void goBackOrFinish() {
		if (webView != null) {
			String currentURL = webView.getUrl();
			// Goes back only while history exists and the page is neither about:blank nor the
			// starting url. For example, start at url, follow a link to page B, and press back to
			// return to url; the next press finishes. If webView is null nothing happens.
			if (webView.canGoBack() && !currentURL.equals("about:blank") && !currentURL.equals(url)) {
				webView.goBack();
			} else {
				finish();
			}
		}

	}

	public static void share(final Context context, String shareTitle, String content, String imageUrl, String url) {

		// onError sends an empty message to this Handler, which is bound to the looper of the
		// thread calling share, so the failure toast is shown on that thread. onComplete shows its
		// toast directly from the callback, and onCancel does nothing.
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
			}
		};

		// The SDK is initialised on every call before the share object is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		oks.setTitle(shareTitle);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		// An empty or null imageUrl falls back to one image file under FileUtils.BASE_PATH;
		// whichever value is chosen is given as image path, file path and image url.
		if (TextUtils.isEmpty(imageUrl)) {
			oks.setImagePath(FileUtils.BASE_PATH + "qbank_offline_ioc.jpg");
			oks.setFilePath(FileUtils.BASE_PATH + "qbank_offline_ioc.jpg");
			oks.setImageUrl(FileUtils.BASE_PATH + "qbank_offline_ioc.jpg");
		} else {
			oks.setImagePath(imageUrl);
			oks.setFilePath(imageUrl);
			oks.setImageUrl(imageUrl);
		}
		oks.setComment(context.getResources().getString(R.string.qbank_app_name)); // 评论

		oks.setSite(context.getResources().getString(R.string.qbank_app_name)); // 应用名称
		oks.setVenueName(context.getResources().getString(R.string.qbank_app_name));
		oks.setVenueDescription(context.getResources().getString(R.string.qbank_app_name));
		oks.setSilent(false);// 是否直接分享，true没有分享列表
		oks.setLatitude(23.056082f);// 纬度
		oks.setLongitude(113.38571f);// 经度
		oks.setCallback(new PlatformActionListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// 回调信息，可以在这里获取详细的分享错误信息
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				// 回调信息，可以在这里获取基本的分享信息
				Toast.makeText(context, context.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				// 回调信息，可以在这里获取详细的分享取消信息

			}
		});
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		// show() opens the share UI with everything set above, so all setters must come before it.
		oks.show(context);
	}

}
