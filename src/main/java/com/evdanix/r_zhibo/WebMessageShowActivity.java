/*
 * Shows a message detail page from the server in a WebView and records the message as read in
 * local storage. initView reads the message id, sku, title, image URL and publish time from the
 * intent extras. initListener finds the views and wires anonymous click listeners. initData saves
 * the message record if it is absent, then builds the page URL from the id and loads it. The
 * WebViewClient toggles a loading dialog and falls back to the no-network layout on error, and the
 * chat button opens a consultation chat.
 */
package com.evdanix.r_zhibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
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
import com.evdanix.r_zhibo.util.ChatLauncher;
import com.evdanix.r_zhibo.util.NetworkUtils;
import com.evdanix.r_zhibo.util.ToastUtils;
import com.evdanix.r_zhibo.base.BaseActivity;
import com.evdanix.r_zhibo.bean.MsgInfo;
import com.evdanix.r_zhibo.db.MsgInfoDao;
import com.evdanix.xn.XnChat;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;

/**
 * 消息详情
 *
 */
@SuppressWarnings("deprecation")
@EActivity
public class WebMessageShowActivity extends BaseActivity{

	private TextView titleText;
	
	private ImageView rightIcon;
	private TextView rightText;
	private LinearLayout backLayout;
	private WebView webView;
	private WebMessageShowActivity activity;
	private Button retryButton;
	private RelativeLayout noNetworkLayout;
	private String url;
	private RelativeLayout rightLayout;
	private String title;
	private Button webMessageButton;
	/**
	 * Message id from the "htmlID" extra, defaulting to 1; it keys the saved record and also ends
	 * the page URL.
	 */
	private int htmlId;
	
	private int sku;
	private String imgUrl;
	private long publishTime;
	
	@Override
	public void initVariables() {
		setContentView(ResourceIds.Layouts.activity_messageshow);
		activity = this;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		htmlId = intent.getIntExtra("htmlID", 1);
		sku = intent.getIntExtra("sku", 0);
		title = intent.getStringExtra("title");
		imgUrl = intent.getStringExtra("imgurl");
		// Defaults to now. Only when the activity is opened from home ("isfromhome" true) is the
		// "publishtime" extra used, and that extra itself falls back to now.
		publishTime = System.currentTimeMillis();
		boolean isFromHome = intent.getBooleanExtra("isfromhome", false);
		
		if (isFromHome) {
			publishTime = intent.getLongExtra("publishtime",
					System.currentTimeMillis());
		}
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
		// The bar title is fixed text and is never replaced by the page title here.
		titleText.setText("重要通知");
		rightLayout = (RelativeLayout)findViewById(ResourceIds.Ids.rl_right);
		
		// Listeners are attached as anonymous classes, which is why onClick and loadData have no
		// body.
		setClickListeners();
	}

	/**
	 * 设置点击事件
	 */
	private void setClickListeners(){
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, getResources().getString(ResourceIds.Strings.ssx_no_net), Toast.LENGTH_SHORT);
				} else {
					noNetworkLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					// Reloads the url built in initData.
					webView.loadUrl(url);
				}
			}
		});
		
		webMessageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Chat source 0 is set before the launcher call and before the chat starts.
				XnChat.setSource(0);

				ChatLauncher.launch(activity, 0, "报班咨询");
				XnChat.startChat(activity);
			}
		});
		
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shares the page URL together with the title from the intent.
				NetworkUtils.share(WebMessageShowActivity.this, null, false, title, url);
			}
		});
	}
	
	@Override
	public void loadData() {
		
	}

	@Override
	public void initData() {
		MsgInfoDao msgDao = MsgInfoDao.getInstance();
		// Only a message id not yet stored gets a record, so reopening the same message writes no
		// duplicate; the record is saved already marked as read.
		boolean hasSaved = msgDao.exists(htmlId, this);
		if (!hasSaved) {
			MsgInfo msgInfo = new MsgInfo();
			msgInfo.setMsgId(htmlId);
			msgInfo.setMsgImgUrl(imgUrl);
			msgInfo.setHasRead(true);
			msgInfo.setSkuId(sku);
			msgInfo.setTitle(title);
			msgDao.save(msgInfo, this);
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);   
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN); //设置布局自适应
		webView.getSettings().setLoadWithOverviewMode(true);  
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// e.g. htmlId 42 gives the base URL followed by "appMsg/view/42".
		url = ApiHost.getBaseUrl(this) + "appMsg/view/" + htmlId;
		
			// Offline the page is not loaded; the retry button loads url once the network is back.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				ToastUtils.show(activity, getResources().getString(ResourceIds.Strings.ssx_no_net), Toast.LENGTH_SHORT);
	
			} else {
				webView.loadUrl(url);
			}
		
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoadingDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingDialog((String) null);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load hides the WebView behind the no-network layout until retry
				// succeeds.
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	
}
