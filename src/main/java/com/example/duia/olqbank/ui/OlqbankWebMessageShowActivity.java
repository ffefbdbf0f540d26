/*
 * Shows a message page in a WebView. onCreate binds the views, reads the intent extras, builds and
 * loads the URL, and then attaches click listeners. The URL is the "url" extra, or else the API
 * base plus "view/" and the html id. When online, credentials are appended for a logged-in user on
 * the API host, and sku and from=app are always appended. Page events drive a progress dialog and
 * a no-network layout, and retry reloads the same URL. Sharing uses the URL before those
 * parameters, with share-specific ones added. Messages from sources other than two named ones are
 * saved to a local cache.
 */
package com.example.duia.olqbank.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.bean.MessageCache;
import com.example.duia.olqbank.common.FeatureFlags;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.db.MessageCacheDao;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.CryptoUtils;
import com.example.duia.olqbank.utils.FileUtils;
import com.example.duia.olqbank.utils.ServiceLauncher;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

public class OlqbankWebMessageShowActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private String url;
	private String shareUrl;
	private Context context;
	private RelativeLayout noNetworkLayout;
	private Button retryButton;
	private LinearLayout titleBar;
	private ImageView shareButton;
	private TextView rightBarText;
	private TextView titleText;
	private int htmlId;
	private String title;
	private long publishTime;
	private String imgUrl;
	private MessageCacheDao cacheDao;
	private String source;
	private Button actionButton;
	/**
	 * Compared against the "showType" extra; a match marks the page as a notice and hides the
	 * action button.
	 */
	public static int showTypeNotice = 1;
	private int showType = 0;
	private int sku;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Order matters: readIntent writes to the title and the action button, so the views must
		// exist first, and initWebView needs the url, htmlId and sku that readIntent sets.
		initViews();
		readIntent();
		initWebView();
		bindListeners();
	}

	public void initViews(){
		setContentView(R.layout.activity_qbank_messageshow);
		shareButton = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightBarText = (TextView) findViewById(R.id.tv_right_bar);
		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		retryButton = (Button) findViewById(R.id.againbutton);
		webView = (WebView) findViewById(R.id.msgwebView);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
		noNetworkLayout.setVisibility(View.GONE);

		rightBarText.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setImageResource(R.drawable.olqbank_web_fenxiang);
		titleText.setText("重要通知");

		actionButton = (Button) findViewById(R.id.bt_webmessage);

		if ("congye_olqbank".equals("zhengquan_olqbank")) {
			actionButton.setVisibility(View.GONE);
		}

	}

	public void bindListeners(){
		retryButton.setOnClickListener(this);
		titleBar.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

    public void initWebView(){

		webView.setWebChromeClient(new WebChromeClient());

		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// No "url" extra means the page is built from the API base. For example, htmlID 12 gives
		// base + "view/12"; a missing htmlID defaults to 1.
		if(TextUtils.isEmpty(url)){
			url = ApiClient.getBaseUrl()+"view/"+htmlId;
		}
		// Captured before any credentials or app parameters are appended, so the shared link
		// carries neither.
		shareUrl = url;
		if(AppInfoUtils.isNetworkAvailable(context)){
			// Credentials are added only when a user is logged in and the page's host equals the
			// API host, so other hosts never receive them.
			if (UserSession.getUser() != null && isApiHost(url)) {
				if (url.contains("?")) {
					url = url + "&" + CryptoUtils.encrypt(UserSession.getUsername(), UserSession.getUser().getPassword(), 9);
				} else {
					url = url + "?" + CryptoUtils.encrypt(UserSession.getUsername(), UserSession.getUser().getPassword(), 9);
				}
			}
			// Uses & when a query already exists. For example, "…/view/12" with sku 3 becomes
			// "…/view/12?sku=3&from=app".
			if (url.contains("?")) {
				url = url + "&sku="+sku+"&from=app";
			} else {
				url = url + "?sku="+sku+"&from=app";
			}
			webView.loadUrl(url);
		}else{
			// 没有网络时显示没网页面
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			Toast.makeText(context, "世界上最遥远的距离就是没有网,检查设置!", Toast.LENGTH_SHORT).show();
		}

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				LogUtils.e("WebTeacherActivity-----onPageFinished");
				// The page's own title replaces any title set from the intent.
				titleText.setText(view.getTitle());
				dismissProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtils.e("WebTeacherActivity-----onPageStarted");
				showProgressDialog();
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.e("WebTeacherActivity-----onReceivedError:"+description+","+failingUrl);
				// Any load error swaps to the no-network layout, whatever the cause.
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});


	}
	/**
	 * Compares hosts case-insensitively. It returns false when either URL has no host, since a
	 * null base host is rejected and equalsIgnoreCase(null) is false.
	 */
	private static boolean isApiHost(String target) {
		String apiHost = Uri.parse(ApiClient.getBaseUrl()).getHost();
		String host = Uri.parse(target).getHost();
		return apiHost != null && apiHost.equalsIgnoreCase(host);
	}

	public void readIntent(){
		Intent i = getIntent();
		htmlId = i.getIntExtra("htmlID", 1);
		sku = i.getIntExtra("sku",0);
		title = i.getStringExtra("title");
		source = i.getStringExtra("source");
		url = i.getStringExtra("url");
		// A missing "publishtime" arrives as 0 and is replaced by the current time, so the cached
		// message always has a timestamp.
		publishTime = i.getLongExtra("publishtime", 0);
		imgUrl = i.getStringExtra("imgUrl");
		showType = i.getIntExtra("showType",0);
		if(publishTime == 0){
			publishTime = System.currentTimeMillis();
			//获取当前时间
		}

		cacheDao = new MessageCacheDao(context);
		// These checks run in order, so a later one can undo an earlier one. For example, a notice
		// with source "广告" hides the action button and then shows it again.
		if("押题".equals(source)){
			titleText.setText(title);
			shareButton.setVisibility(View.GONE);
		}
		if(showType == showTypeNotice){
			titleText.setText(title);
			actionButton.setVisibility(View.GONE);
		}
		if("广告".equals(source)){
			titleText.setText(title);
			actionButton.setVisibility(View.VISIBLE);
		}else if("咨询".equals(source)){
			actionButton.setVisibility(View.VISIBLE);
		}else{
			// Every source other than "广告" and "咨询", null included, is saved to the message cache.
			cacheDao.saveMessageCache(new MessageCache(htmlId, sku, title,publishTime,imgUrl));
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.title_bar_qb){
			finish();
		}else if(view.getId() == R.id.againbutton){  // 重试
			if(AppInfoUtils.isNetworkAvailable(context)){
				noNetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				// Reloads the already-built URL, so the parameters are not appended a second time.
				webView.loadUrl(url);
			}else{
				// 没有网络时显示没网页面
				Toast.makeText(context, "世界上最遥远的距离就是没有网,检查设置!", Toast.LENGTH_SHORT).show();
			}
		}else if (view.getId() == R.id.bt_webmessage){
			ServiceLauncher.launch(context);
		}else if(view.getId() == R.id.olqbank_answer_right_bar){ // 分享
			// With sharing off, a "not yet available" toast is shown; with sharing on but no
			// network, the no-network toast is shown.
			if(FeatureFlags.shareEnabled){
				if(AppInfoUtils.isNetworkAvailable(context)){
					share(context,null,false,title,shareUrl);
				}else{
					// 没有网络时显示没网页面
					Toast.makeText(context, "世界上最遥远的距离就是没有网,检查设置!", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context,"分享功能暂未开通敬请期待",Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void share(Context context,String platformname,boolean silent,String title,String url){
		// The share image path below points at this file, so the launcher icon is saved there when
		// the file is absent.
		if(!FileUtils.exists(FileUtils.imageDir + "qbank_offline_ioc" + ".jpg")){
			FileUtils.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher1), "qbank_offline_ioc", new Handler());
		}
		// Adds share parameters to the URL without the app parameters. For example, "…/view/12"
		// with sku 3 becomes "…/view/12?sku=3&from=share".
		String share_url = url + (url != null && url.contains("?") ? "&" : "?") + "sku="+sku+"&from=share";

		// 初始化ShareSDK
		ShareSDK.initSDK(context);
		// 打开分享菜单
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(share_url);
		oks.setUrl(share_url);
		oks.setSiteUrl(share_url);
		oks.setText(title);
		oks.setImagePath(FileUtils.imageDir + "qbank_offline_ioc" + ".jpg");
		oks.setFilePath(FileUtils.imageDir + "qbank_offline_ioc" + ".jpg");
		oks.setComment(context.getResources().getString(R.string.qbank_app_name));
		oks.setSite(context.getResources().getString(R.string.qbank_app_name));
		oks.setVenueName(context.getResources().getString(R.string.qbank_app_name));
		oks.setVenueDescription(context.getResources().getString(R.string.qbank_app_name));
		oks.setLatitude(23.056081f);
		oks.setLongitude(113.385711f);
		oks.setSilent(silent);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				// Only three exception names, matched by simple class name, produce the "not
				// installed" toast; all other errors are ignored.
				String expName = throwable.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					Looper.prepare();
					android.widget.Toast.makeText(OlqbankWebMessageShowActivity.this.context, "没有安装微信", Toast.LENGTH_SHORT).show();
					Looper.loop();
				}
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});

		// A platform is set only when one is given; the click handler passes null.
		if(platformname != null){
			oks.setPlatform(platformname);
		}
		oks.setDialogMode();
		oks.show(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown and the field is then
		// cleared.
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the activity's resume and pause to the WebView so its page activity follows the
		// activity's lifecycle.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

}
