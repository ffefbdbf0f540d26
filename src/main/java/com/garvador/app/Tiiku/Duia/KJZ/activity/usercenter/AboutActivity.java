/*
 * Builds the About screen: the version name, a store rating link, a QR code popup, the user
 * agreement web page, feedback and a QQ group entry, all handled by one onClick switch on view
 * ids. initView binds the views and hides the description for app types 8 and 9. initListener then
 * attaches listeners and decides whether the QQ entry is shown and clickable. The remaining
 * overrides report page and lifecycle events to the analytics and tracing agents.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppConfig;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.QqGroupUtils;
import com.garvador.app.Tiiku.Duia.KJZ.view.QrCodeWindow;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.view.NormalWebViewActivity;

/**
 * 关于
 */
@NBSInstrumented
public class AboutActivity extends BaseActivity implements TraceFieldInterface{
	private TextView bar_title, back_title, tv_version_name,tv_yssm,tv_about_describe;
	private ImageView iv_bar_right;
	private LinearLayout action_bar_back, ll_zan, ll_tucao, ll_share;
	private QrCodeWindow ewm_Window;
	private TextView tv_addQQs;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initResources() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		// Every other method reads these fields, so initView must run before initOpration and
		// initListener.
		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		tv_version_name=(TextView) findViewById(R.id.tv_version_name);
		tv_version_name.setText("当前版本号："+NetworkUtils.getVersionName());
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_tucao = (LinearLayout) findViewById(R.id.ll_tucao);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		tv_yssm= (TextView) findViewById(R.id.tv_yssm);
		tv_addQQs=(TextView)findViewById(R.id.tv_addQQs);
		ewm_Window = new QrCodeWindow(this);
		tv_about_describe= (TextView) findViewById(R.id.tv_about_describe);
		if(AppConfig.appType() == 9 || AppConfig.appType() ==8){
			// 这两种应用类型隐藏应用介绍
			tv_about_describe.setVisibility(View.GONE);
		}
	}
	//动态控制QQ互动群的开关
	//默认显示QQ互动群
	private void checkIsShowQQGroup(){
		// A missing value keeps the entry clickable. Any stored value other than exactly "true",
		// even "TRUE", disables it and swaps in the about_qq_unclick text.
		String key = "SHOW_ADD_QQ_GROUP";
		String defStr= "true";
		String isShow = PreferenceUtils.getString(this, key, defStr);
		if("true".equals(isShow)){
			tv_addQQs.setClickable(true);
		}else{
			tv_addQQs.setClickable(false);
			tv_addQQs.setText(getResources().getString(R.string.about_qq_unclick));
		}
	}
	@Override
	public void initOpration() {
		bar_title.setText("关于");
		iv_bar_right.setVisibility(View.INVISIBLE);
		back_title.setText("返回");
	}

	@Override
	public void initListener() {
        action_bar_back.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
        ll_tucao.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_yssm.setOnClickListener(this);
        tv_addQQs.setOnClickListener(this);
		// Only app type 9 shows the QQ entry; for other types it is GONE, yet it still gets a
		// listener and the check below.
		if(AppConfig.appType() == 9){
			tv_addQQs.setVisibility(View.VISIBLE);
		}else{
			tv_addQQs.setVisibility(View.GONE);
		}
        tv_version_name.setOnClickListener(this);
        // This must come after setOnClickListener, because setting a listener makes a view
        // clickable again and would undo the setClickable(false) done here.
        checkIsShowQQGroup();
	}

	// 显示二维码
	private void ShowErWeiMaWindow() {
		// Works as a toggle: a tap while the popup is showing dismisses it; otherwise it opens at
		// the bottom centre of rl_about.
		if (ewm_Window.isShowing()) {
			ewm_Window.dismiss();
		} else {
			VdsAgent.showAtLocation(ewm_Window, findViewById(R.id.rl_about),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The exit tracking call after the switch runs for every id, including ids with no case.
		switch (v.getId()) {
		case R.id.action_bar_back:
			onBackPressed();
			break;
		case R.id.ll_zan:
			// Opens this package's store page. The catch covers devices where no app handles the
			// market scheme, so the tap then only prints a stack trace.
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_share:
			ShowErWeiMaWindow();
			break;
		case R.id.tv_yssm:
			Intent intent = new Intent(this,
					NormalWebViewActivity.class);
			intent.putExtra("title", "《用户注册协议》");
			// The agreement address goes through ServerSetting.url before NormalWebViewActivity
			// loads it under the given title.
			intent.putExtra("url", app.config.ServerSetting.url("https://www.app-site.example/mobileApp/showYs"));
			startActivity(intent);
			break;
		case R.id.ll_tucao:
			// Feedback opens only with a network connection; otherwise a res_net toast is shown.
			if (NetworkUtils.isNetworkAvailable(this)) {
				FeedbackManager.getInstance()
						.showFeedback(this, true);
			} else {
				VdsAgent.showToast(Toast.makeText(this, R.string.res_net, Toast.LENGTH_SHORT));
			}
			break;
		case R.id.tv_addQQs:
			// isClickable carries the decision from checkIsShowQQGroup, so a disabled entry
			// ignores the tap.
			if(tv_addQQs.isClickable()){
				//从配置中取，如果不存在，就用默认的key
				String key =PreferenceUtils.getString(this, "Android_QQGroup",getResources().getString(R.string.ssx_qq_group_key));
				if("".equals(key) || null ==key){
						QqGroupUtils.joinGroup(this, getResources().getString(R.string.ssx_qq_group_key));
				}else{
					QqGroupUtils.joinGroup(this,key);
				}
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Tracing hooks report before calling super, using the simple class name.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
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
