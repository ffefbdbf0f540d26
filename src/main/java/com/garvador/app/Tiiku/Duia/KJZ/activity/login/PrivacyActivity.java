/*
 * Shows the privacy statement in a WebView, preferring the online page and keeping a copy on
 * external storage for offline use. initOpration sets the title bar and the WebView, then branches
 * on network availability. Online, it loads the server page and replaces the stored copy through
 * download_privacy. Offline, it loads the stored copy, or hides the WebView and shows the error
 * image if no copy exists. Both methods build the stored path the same way, so the two must stay
 * in step.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.login;

import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 隐私声明
 * 
 *
 */
public class PrivacyActivity extends BaseActivity {

	private WebView webView;
	private TextView bar_title, back_title;
	private LinearLayout action_bar_back;
	private ImageView iv_bar_right;
	/**
	 * Shown only when the device is offline and no stored copy exists; every other branch hides
	 * it.
	 */
	private ImageView conn_error_img;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_privacy);
	}

	@Override
	public void initView() {

		webView = (WebView) findViewById(R.id.webView);

		bar_title = (TextView) findViewById(R.id.bar_title);

		back_title = (TextView) findViewById(R.id.back_title);

		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);

		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);

		conn_error_img = (ImageView) findViewById(R.id.conn_error_img);
	}

	@Override
	public void initResources() {

	}

	@Override
	public void initOpration() {

		bar_title.setText("隐私声明");
		back_title.setText("返回");
		iv_bar_right.setVisibility(View.GONE);

		// Caching is off so the online page is fetched fresh each time; the offline copy comes
		// from the downloaded file, not from the WebView cache.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// Every link opens inside this WebView rather than leaving the app, and returning true
		// marks the navigation as handled here.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView paramWebView,
					String paramString) {

				paramWebView.loadUrl(paramString);
				return true;
			}
		});
		
		// Path of the local copy, under the app's package folder on external storage;
		// download_privacy writes to this same path.
		String rn = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/privacy/appprivate_ssx.jsp";
		// 有网络时加载线上页面并重新下载本地副本，无网络时加载本地副本
		if (NetworkUtils.isNetworkAvailable(this)) {
			webView.loadUrl(app.config.ServerSetting.url("http://api.vendor.example/mobileApp/showYs"));
			conn_error_img.setVisibility(View.GONE);
			// When no copy exists yet, it is simply downloaded.
			if(!FileUtils.exists(rn)){
				
				download_privacy(app.config.ServerSetting.url("http://api.vendor.example/mobileApp/showYs"));
				
			}else{
				
	    		// An existing copy is deleted first because the download below resumes into any
	    		// file already at the path; if deletion fails, no download starts and the old copy
	    		// stays.
	    		if(FileUtils.delete(rn)){
	    			
	    			download_privacy(app.config.ServerSetting.url("http://api.vendor.example/mobileApp/showYs"));
	    			
	    			LogUtils.e("删除本地隐私声明成功--------------------------------------");
	    			
	    		}else{
	    			
	    			LogUtils.e("删除本地隐私声明失败--------------------------------------");
	    			
	    		}
				
			}
		} else {
			if(FileUtils.exists(rn)){
				
				// Three slashes plus the absolute path, which already begins with a slash, form a
				// file URL for the stored copy.
				webView.loadUrl("file:///" + rn);
				conn_error_img.setVisibility(View.GONE);
				
			}else{
				
				webView.setVisibility(View.GONE);
				conn_error_img.setVisibility(View.VISIBLE);
				
			}
			
		}

	}
	
	/**
	 * 
	 * 下载隐私声明页面到本地
	 * 
	 */
	private void download_privacy(String path){
		
		String rn = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/privacy/appprivate_ssx.jsp";
		String privacy_path = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/privacy";
		// Makes sure the privacy folder exists before writing; the result is not checked.
		if(FileUtils.createDir(privacy_path)){}
		String enuri = path;
    	try {
			enuri = URLEncoder.encode(path, "utf-8").replaceAll("\\+", "%20");
			enuri = enuri.replaceAll("%3A", ":").replaceAll("%2F", "/");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		
		// Downloads to the fixed path with resume enabled; both callbacks only log, so what the
		// page shows does not depend on the outcome.
		httpUtils.download(enuri, rn, true, /* 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。 */
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                    	
                     	LogUtils.e("隐私声明下载成功--------------------------------------");
                     	
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	
                    	LogUtils.e("隐私声明下载失败--------------------------------------");
                    	
                    }
                });
		
	}

	@Override
	public void initListener() {
		// Only the back area gets a listener, so onClick handles just that id.
		action_bar_back.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// These tracing hooks bracket the switch; the exit call must run after it.
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.action_bar_back:
			
			finish();
			
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("隐私声明");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("隐私声明");
		MobclickAgent.onPause(this);
	}
}
