/*
 * Shows a teacher page in a WebView and turns link taps inside it into app actions instead of
 * navigation. initView picks the page URL from the "type" extra, and initListener finds the views.
 * initData configures and loads the WebView, and loadData wires the back and retry buttons. The
 * WebViewClient intercepts every link: it accepts at most one tap per two seconds, decodes the URL
 * and extracts an embedded JSON object. Depending on that object's "type" and a stored chat
 * preference, it opens a topic screen, the XN chat or QQ chat.
 */
package com.evdanix.r_zhibo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.r_zhibo.api.ApiHost;
import com.evdanix.r_zhibo.config.AppConfig;
import com.evdanix.r_zhibo.util.ChatLauncher;
import com.evdanix.r_zhibo.util.NetworkUtils;
import com.evdanix.r_zhibo.util.ToastUtils;
import com.evdanix.r_zhibo.base.BaseActivity;
import com.evdanix.xn.QqChat;
import com.evdanix.xn.XnChat;
import com.evdanix.xn.XnPrefs;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EActivity;

@EActivity
public class WebTeacherActivity extends BaseActivity{

	private ImageView backIcon;
	private WebTeacherActivity activity;
	private WebView webView;
	private RelativeLayout noNetworkLayout;
	private Button retryButton;
	private Animation fadeAnimation;
	private String teacherUrl;
	/**
	 * Time of the last handled link tap in milliseconds; it starts at 0, so the first tap always
	 * passes the two-second check.
	 */
	private long lastClickTime = 0L;
	Handler handler = new Handler();

	@Override
	public void initVariables() {
		setContentView(ResourceIds.Layouts.activity_webteacher);
		activity = this;
	}

	@Override
	public void initView() {
		fadeAnimation = AnimationUtils.loadAnimation(activity, ResourceIds.Animations.alpha_show_long);
		// A "type" of 0 (also the default) uses the base host path; any other value takes the
		// environment-specific address from getTeacherUrl.
		if (getIntent().getIntExtra("type",0) == 0) {
			teacherUrl = ApiHost.getBaseUrl(this) + "eduApp/learningTeacher";
		} else {
			teacherUrl = getTeacherUrl();
		}
	}
	
	
	@Override
	public void initListener() {
		backIcon = (ImageView)findViewById(ResourceIds.Ids.iv_back);
		retryButton = (Button)findViewById(ResourceIds.Ids.againbutton);
		webView = (WebView)findViewById(ResourceIds.Ids.webView);
		noNetworkLayout = (RelativeLayout)findViewById(ResourceIds.Ids.nonetwork_layout);
	}

	@Override
	public void initData() {
		initWebView();
	}
	
	
	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Offline, the cache mode prefers cached copies, so a page loaded before can still show.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
		}
		
		webView.loadUrl(teacherUrl);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				long currentClickTime = System.currentTimeMillis();
				// Taps less than 2000 ms after the last handled one are ignored, but they are
				// still consumed by returning true.
				if (currentClickTime - lastClickTime >= 2000L) {
					lastClickTime = currentClickTime;
					// 因为url里面包涵%等特殊字符，需要先编码一次，将%等替换掉
					try {
						url = URLDecoder.decode(
								url.replaceAll("%20", "\\+")
										.replaceAll(":", "%3A")
										.replaceAll("/", "%2F"), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The greedy pattern takes everything from the first "{" to the last "}" as
					// the JSON text; a URL without braces triggers no action.
					Pattern p = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
					Matcher matcher = p.matcher(url);
					if (matcher.find()) {
						JSONObject parseObject = JSON.parseObject(matcher.group());
						String chatText = parseObject.getString("type");
						// A "type" of "2" records a "baoban" event and opens the topic screen. Any
						// other type picks a chat by the "DUIA_CHAT" preference, which defaults to
						// "XNChat".
						if ("2".equals(chatText)) {
							MobclickAgent.onEvent(activity, "baoban");
							TopicNavigator.open(activity,
									6645,
									false,
									0,
									0,
									1);
						} else if ("XNChat".equals(XnPrefs.getString(
								getApplicationContext(), "DUIA_CHAT", "XNChat"))) {
							XnPrefs.putBoolean(WebTeacherActivity.this, "xiaoneng", true);
							Map<String, String> map = new HashMap<String, String>();
							map.put("Where", "WebTeacher");
							MobclickAgent.onEvent(activity, "XNChat", map);
							//小能
							XnChat.setSource(0);

							ChatLauncher.launch(activity, 0, "报班咨询");
							XnChat.startChat(activity);

						} else {
							Map<String, String> map = new HashMap<String, String>();
							map.put("Where", "WebTeacher");
							MobclickAgent.onEvent(activity, "QQChat", map);
							//QQ
							QqChat.startChat(activity);
						}
					}
				}

                // Always true, so the WebView never navigates to a tapped link itself.
                return true;
            }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoadingDialog();
				backIcon.setVisibility(View.VISIBLE);
				// The back icon appears, with a fade, only once a page has finished loading.
				backIcon.startAnimation(fadeAnimation);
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
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				// After an error, an empty local asset page replaces the failed content behind the
				// no-network layout.
				webView.loadUrl("file:///android_asset/empty_html.html");
			}
		});
	}

	@Override
	public void loadData() {
		backIcon = (ImageView)findViewById(ResourceIds.Ids.iv_back);
		retryButton = (Button)findViewById(ResourceIds.Ids.againbutton);
		// These listeners are replaced just below by the anonymous ones, which are the ones that
		// take effect.
		backIcon.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, getResources().getString(ResourceIds.Strings.ssx_no_net), Toast.LENGTH_SHORT);
				} else {
					noNetworkLayout.setVisibility(View.GONE);
					backIcon.setVisibility(View.GONE);
					// Retry always loads the base host's learningTeacher path, whichever address
					// initView chose.
					webView.loadUrl(ApiHost.getBaseUrl(WebTeacherActivity.this) + "eduApp/learningTeacher");
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		MobclickAgent.onPageStart("WebTeacherActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebTeacherActivity");
		MobclickAgent.onPause(this);
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		webView = null;
	}

	public String getTeacherUrl() {
		String mCurrentEnvironment = AppConfig.getEnvironment(getApplicationContext());
		// Each of "test", "rdtest" and "release" maps to its own host, and any other environment
		// name falls back to the release address.
		if (mCurrentEnvironment.equals("test")) {
			return app.config.ServerSetting.url("http://api.so.eduplatform.example/eduApp/learningTeacher?tag=zcssx");
		} else if (mCurrentEnvironment.equals("rdtest")) {
			return app.config.ServerSetting.url("http://api.rd.eduplatform.example/eduApp/learningTeacher?tag=zcssx");
		} else if (mCurrentEnvironment.equals("release")) {
			return app.config.ServerSetting.url("http://api.eduplatform.example/eduApp/learningTeacher?tag=zcssx");
		} else {
			return app.config.ServerSetting.url("http://api.eduplatform.example/eduApp/learningTeacher?tag=zcssx");
		}
	}
}
