/*
 * Shows a web page named by the "url" intent extra, appending a login signature built from the
 * user id and password only when the page shares scheme and host with the configured server.
 * initOpration clears cookies, sets up the WebView, builds the load URL and either loads it or
 * shows the no-network layout. The WebViewClient callbacks then toggle the progress dialog, the
 * title and the error layout. onClick and onBackPressed drive back navigation, sharing, chat entry
 * and retry, all reusing the url and shareurl fields set up front.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.teacher.chat.TeacherChat;
import com.evdanix.xn.XnChat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.UrlSignUtils;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class AdMsgActivity extends BaseActivity implements TraceFieldInterface{

	/**
	 * Set to null in onDestroy, which is why onBackPressed checks it before use.
	 */
	private WebView webView;
	private Button bt_webmessage, againbutton;
	private TextView bar_title,tv_bar_right;
	private RelativeLayout rl_right,nonetworkLayout;
	private LinearLayout action_bar_back;
	private ImageView iv_bar_right;
	/**
	 * The address actually loaded, possibly carrying the signature; the retry button reloads this
	 * same value.
	 */
	private String url;
	/**
	 * The unsigned address; sharing uses this one, so a shared link never carries the signature.
	 */
	private String shareurl;
	private String adtitle;
	private Handler serverhandler = new Handler();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_messageshow);
	}

	@Override
	public void initView() {
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		bar_title = (TextView) findViewById(R.id.bar_title);
		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		iv_bar_right.setVisibility(View.VISIBLE);
		// Forces the right-hand icon to a 20dp square, converted to pixels for the current screen
		// density.
		iv_bar_right.getLayoutParams().width = NetworkUtils.dp2px(this, 20.0F);
		iv_bar_right.getLayoutParams().height = NetworkUtils.dp2px(this, 20.0F);
		iv_bar_right.setImageResource(R.drawable.feixiang2x);
		againbutton = (Button) findViewById(R.id.againbutton);
		webView = (WebView) findViewById(R.id.msgwebView);
		nonetworkLayout=(RelativeLayout) findViewById(R.id.nonetwork_layout);
		nonetworkLayout.setVisibility(View.GONE);
		tv_bar_right.setVisibility(View.GONE);
		bt_webmessage=(Button) findViewById(R.id.bt_webmessage);
		// Any non-empty "from" extra hides the chat button for this launch.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
			bt_webmessage.setVisibility(View.GONE);
		}
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
	}

	@Override
	public void initListener() {

		againbutton.setOnClickListener(this);
		action_bar_back.setOnClickListener(this);
		bt_webmessage.setOnClickListener(this);
		rl_right.setOnClickListener(this);

	}

	@Override
	public void initOpration() {
		// Cookies are wiped before the first load, so the page starts without any session cookie
		// left by earlier pages.
		removeCookie(this);
		//启用支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true); // 使用宽视口
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		shareurl = getIntent().getStringExtra("url");
		if (!shareurl.startsWith("http")) {
			shareurl = "http://" + shareurl;
		}
		
		String uid = LoginUtils.getUid();
		
		// An empty uid becomes "0" so the Integer.valueOf calls below get a parseable number.
		if ( TextUtils.isEmpty(uid) ) { uid = "0"; }
		
		String pwd = LoginUtils.getUser().getPassword();
		
		Uri server = Uri.parse(app.config.ServerSetting.url("https://api.example/"));
		Uri page = Uri.parse(shareurl);
		if ( !server.getScheme().equalsIgnoreCase(page.getScheme()) || !server.getHost().equalsIgnoreCase(page.getHost()) ) {
			
			url = shareurl; // 签名只发给自己的服务器
			
		} else if ( shareurl.contains("?") ) {
			
			url = shareurl + "&" + UrlSignUtils.sign(Integer.valueOf(uid), pwd, UrlSignUtils.SIGN_KEY);
			
		} else {
			
			url = shareurl + "?" + UrlSignUtils.sign(Integer.valueOf(uid), pwd, UrlSignUtils.SIGN_KEY);
		}
		
		adtitle = getIntent().getStringExtra("title");
		// When offline nothing is loaded; the retry button later loads the url that was already
		// built.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			nonetworkLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			ToastUtils.show(getApplicationContext(), getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
		} else {
			webView.loadUrl(url);
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

				dismissProgressDialog();

				bar_title.setText(webView.getTitle());

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				showProgressDialog_SSX(null);
				webView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				nonetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);

			}

		});
	}

	@Override
	public void initResources() {
		getIntent();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each branch below handles one of the four views registered in initListener.
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Back steps through the WebView history first and only closes the activity when there
			// is nothing to go back to.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish();
			}
			break;
		case R.id.rl_right:
			NetworkUtils.share(AdMsgActivity.this, null, false, adtitle, shareurl);
			break;
		case R.id.bt_webmessage:
			// The online config value picks the chat service; calling equals on the literal keeps
			// a missing value on the else branch.
			if("XNChat".equals(OnlineConfigAgent.getInstance().getConfigParams(getApplicationContext(), "DUIA_CHAT"))){

				XnChat.setEntryType(0);

				String statId = LoginUtils.createStatId();
				LoginUtils.recordEvent("other","c_b_message",statId);
				LoginUtils.recordEvent(0,"报班咨询","other","c_b_message",statId);

				//进入客服
				XnChat.startChat(getApplicationContext());

			}else{
				TeacherChat.open(getApplicationContext());
			}
			break;
		case R.id.againbutton:
			// Retry hides the error layout and reloads only when the network is up; otherwise it
			// just repeats the no-network toast.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				nonetworkLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			} else {
				ToastUtils.show(getApplicationContext(), getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onDestroy() {

		if (webView != null) {

			// The WebView is detached from its parent before destroy, and the field is then nulled
			// so later lifecycle code can tell it is gone.
			ViewGroup parent = (ViewGroup) webView.getParent();

			if (parent != null) {
				parent.removeView(webView);
			}

			webView.removeAllViews();

			webView.destroy();

			webView = null;

		}

		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the WebView together with the activity; onPause pauses it again after the
		// analytics page-end call.
		webView.onResume();
		MobclickAgent.onPageStart("通知显示页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通知显示页");
		MobclickAgent.onPause(this);
		webView.onPause();
	}

	@Override
	public void onBackPressed() {

		// Same history-first back rule as the bar's back button, with a null check because
		// onDestroy may have cleared the view.
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * 清除cookie
	 */
	private void removeCookie(Context context) {
	    // createInstance must run before getInstance is used below; the final sync pushes the
	    // cookie removal to storage.
	    CookieSyncManager.createInstance(context);
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie();
	    CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The tracing hooks below record the class's simple name before handing off to the
		// superclass lifecycle method.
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
