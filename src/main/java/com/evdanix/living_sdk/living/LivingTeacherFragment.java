/*
 * Shows a teacher's profile page in a WebView inside the live-class screen. onCreateView reads the
 * teacher id from the hosting LivingSDKActivity, then configures the WebView and loads the profile
 * URL built from the base address and that id. Links followed in the page open in the same
 * WebView. One shared instance is handed out by newInstance, and onDestroy tears the WebView down.
 */
package com.evdanix.living_sdk.living;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdanix.living_sdk.LivingSdkR;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Description: 教师资料界面
 */
public class LivingTeacherFragment extends Fragment{
	private int tearchId = 0;
	private LivingSDKActivity activity;
	/**
	 * Shared instance from newInstance; onDestroy clears it only when it is this object.
	 */
	private static LivingTeacherFragment instance = null;
	private Context ctx;

	/**
	 * Base address from ServerSetting; the teacher id is appended to the end of it to form the
	 * page URL.
	 */
	private static final String URL = app.config.ServerSetting.url("http://api.living-school.example/app/userCenter/");
	private WebView classes_teacher_webview;
	public LivingTeacherFragment(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	/**
	 * Returns the same fragment on every call until onDestroy clears it.
	 */
	public static LivingTeacherFragment newInstance(){
		if(instance == null){
			instance = new LivingTeacherFragment();
		}
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LivingSdkR.Layout.living_fragment_class_teacher, container, false);
		
		classes_teacher_webview = (WebView)view.findViewById(LivingSdkR.Id.classes_teacher_webview);
		ctx = inflater.getContext();
		// The host must be a LivingSDKActivity, or this cast throws.
		activity = (LivingSDKActivity) getActivity();
		// initData must run before initView, because the URL loaded in initWebView uses the
		// teacher id read here.
		initData();
		initView();
		initBusiness();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void initData() {
		tearchId = activity.getTeacherId();
	}
	
	private void initBusiness() {
	}

	private void initView() {
		initWebView();
	}
	
	
	private void initWebView() {
		// JavaScript and plugins are switched on before the first load, so the loaded page runs
		// with them.
		classes_teacher_webview.getSettings().setJavaScriptEnabled(true);
		classes_teacher_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		classes_teacher_webview.setWebChromeClient(new WebChromeClient());
		classes_teacher_webview.loadUrl(URL + tearchId);
		classes_teacher_webview.setWebViewClient(
				new WebViewClient(){
					{
						if (Boolean.FALSE) {
							System.out.println(AntilazyLoad.class);
						}
					}
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Every link is loaded in this same WebView, and returning true stops the
						// system from handing the URL to another app.
						view.loadUrl(url);
						return true;
					};
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					};
					@Override
					public void onPageStarted(WebView view, String url,Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					};
					
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description,failingUrl);
					};
				});
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps a newer instance from being cleared by an older fragment's destruction.
		if (instance == this) {
			instance = null;
		}
		// Relies on onCreateView having run, since the WebView is only assigned there.
		classes_teacher_webview.stopLoading();
		// Passing true also clears the disk cache, not only memory, before the WebView is
		// destroyed.
		classes_teacher_webview.clearCache(true);
		classes_teacher_webview.clearHistory();
		classes_teacher_webview.clearFormData();
		classes_teacher_webview.destroyDrawingCache();
		classes_teacher_webview.destroy();
	}
	
}
