/*
 * Shows a web page passed in the launching intent under "url" (with "title" for sharing) in a
 * WebView, with a title bar, a share button and a no-network panel with a retry button.
 * initListener looks up the views and initData reads them, so it must run first; initData builds
 * the page address and loads it. User id, stored password and app type go into the query only when
 * the page has the same scheme and host as the API base URL. WebViewClient callbacks switch
 * between the page and the no-network panel and drive the loading dialog. onClick handles back,
 * retry and share, and the lifecycle overrides forward pause and resume to the WebView and
 * analytics.
 */
package com.evdanix.r_zhibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.r_zhibo.api.ApiHost;
import com.evdanix.r_zhibo.config.AppConfig;
import com.evdanix.r_zhibo.util.NetworkUtils;
import com.evdanix.r_zhibo.util.UrlSigner;
import com.evdanix.r_zhibo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AdMsgActivityZhibo extends BaseActivity{

	private TextView titleText;
	
	private ImageView rightIcon;
	private TextView rightText;
	private LinearLayout backLayout;
	private WebView webView;
	private AdMsgActivityZhibo activity;
	private Button retryButton;
	private RelativeLayout noNetworkLayout;
	/**
	 * Address actually loaded: rawUrl plus the user parameters when the page is on the API server,
	 * otherwise the same as rawUrl.
	 */
	private String fullUrl;
	private String rawUrl;
	private RelativeLayout rightLayout;
	private String title;
	private Button webMessageButton;
	private Handler handler = new Handler();
	
	@Override
	public void initVariables() {
		setContentView(ResourceIds.Layouts.activity_messageshow);
		activity = this;
	}

	@Override
	public void initView() {
		getIntent();
	}

	
	@Override
	public void initListener() {
		rightIcon = (ImageView)findViewById(ResourceIds.Ids.iv_bar_right);
		titleText = (TextView)findViewById(ResourceIds.Ids.bar_title);
		rightText = (TextView)findViewById(ResourceIds.Ids.tv_bar_right);
		backLayout = (LinearLayout)findViewById(ResourceIds.Ids.action_bar_back);
		
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.getLayoutParams().width = NetworkUtils.dip2px(this,20);
		rightIcon.getLayoutParams().height = NetworkUtils.dip2px(this,20);
		rightIcon.setImageResource(ResourceIds.Drawables.feixiang2x);
		retryButton = (Button)findViewById(ResourceIds.Ids.againbutton);
		webView = (WebView)findViewById(ResourceIds.Ids.msgwebView);
		noNetworkLayout = (RelativeLayout)findViewById(ResourceIds.Ids.nonetwork_layout);
		noNetworkLayout.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		webMessageButton = (Button)findViewById(ResourceIds.Ids.bt_webmessage);
		webMessageButton.setVisibility(View.GONE);
		rightLayout = (RelativeLayout)findViewById(ResourceIds.Ids.rl_right);
		// When getAppType returns 16, the share area is hidden, so the listener set on it in
		// loadData never fires.
		if(AppConfig.getAppType(this)==16){
			rightLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
		retryButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		clearCookies(this);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);   
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); //设置布局自适应
		webView.getSettings().setLoadWithOverviewMode(true);  
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The "url" extra is expected to be non-null, because startsWith is called on it next.
		rawUrl = getIntent().getStringExtra("url");
		
		if (!rawUrl.startsWith("http")) {
			rawUrl = "http://" + rawUrl;
		}
		SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		String pwd = sharedPreferences.getString("User_password", "");
		Uri server = Uri.parse(ApiHost.getBaseUrl(this));
		Uri page = Uri.parse(rawUrl);
		if(!server.getScheme().equalsIgnoreCase(page.getScheme()) || !server.getHost().equalsIgnoreCase(page.getHost())){
			//用户信息只传给自己的服务器
			fullUrl = rawUrl;
		}else if(rawUrl.contains("?")){
			//再将参数传给后台
			fullUrl = rawUrl + "&" + UrlSigner.buildParams(AppConfig.getUserId(this),pwd,AppConfig.getAppType(this));
		}else{
			fullUrl = rawUrl + "?" + UrlSigner.buildParams(AppConfig.getUserId(this),pwd,AppConfig.getAppType(this));
		}
		title = getIntent().getStringExtra("title");
		
		// When offline, nothing is loaded here; the retry button loads fullUrl later.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			Toast.makeText(activity, getResources().getString(ResourceIds.Strings.ssx_no_net), Toast.LENGTH_SHORT).show();

		} else {
			webView.loadUrl(fullUrl);
		}
		
		// Each page load shows the loading dialog on start and dismisses it on finish, and a load
		// error swaps the WebView for the no-network panel.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				dismissLoadingDialog();
				// The bar title comes from the page's own title, not from the "title" extra.
				titleText.setText(webView.getTitle());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				showLoadingDialog((String) null);
				// Makes the WebView visible again after onReceivedError or the offline branch has
				// hidden it.
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == ResourceIds.Ids.action_bar_back){
			finish();
		} else if (view.getId() == ResourceIds.Ids.againbutton) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				Toast.makeText(activity, getResources().getString(ResourceIds.Strings.ssx_no_net), Toast.LENGTH_SHORT).show();
			} else {
				noNetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(fullUrl);
			}
		} else if (view.getId() == ResourceIds.Ids.rl_right) {
			// Shares rawUrl, so the appended user parameters are not included in the shared link.
			NetworkUtils.share(this, null, false, title, rawUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and the field cleared after super.onDestroy, so the WebView is
		// no longer used after this point.
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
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
     * 清除cookie
     */
    private void clearCookies(Context context) {  
        // createInstance must be called before CookieSyncManager.getInstance; sync then writes the
        // removal of every stored cookie through, so the page starts without earlier cookies.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    } 
}
