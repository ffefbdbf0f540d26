/*
 * Runs a settings screen that binds the layout's rows and buttons and sends every click through
 * the switch in onClick. Each toggle row flips a boolean preference and swaps the row icon between
 * the open and closed drawables to match. Two full-screen popups hold shared state in fields: the
 * download-location chooser, which opens only when an external SD card was found in initResources,
 * and the logout confirmation. onBackPressed checks those popups before leaving the screen. The
 * remaining lifecycle overrides report page, click and start/stop events to the analytics and
 * tracing agents.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.video.utils.StorageUtils;
import com.evdanix.video.utils.CacheManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.DownloadPathUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.DeviceStorageUtils;
import com.umeng.analytics.MobclickAgent;

import com.evdanix.tool_core.helper.ToastUtil;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;

@NBSInstrumented
public class SettingActivity extends BaseActivity implements TraceFieldInterface {
	private TextView bar_title;
	private TextView back_title;
	private ImageView iv_erweima;
	private LinearLayout action_bar_back;
	private ImageView iv_set_alert;
	private ImageView iv_start_cache, iv_234_cache; // 是否自动缓存
	private RelativeLayout rl_setting_01;
	private RelativeLayout rl_setting_02;
	private RelativeLayout rl_setting_03;
	private RelativeLayout rl_setting_download_path_choose;
	private TextView tv_download_choose_name, tv_download_choose_size;
	/**
	 * 退出按钮
	 */
	private Button quit_bt;
	/**
	 * Set once in initResources and never updated elsewhere in this class, so it reflects the card
	 * state at that moment; it decides whether the download-path row opens the chooser.
	 */
	public boolean hasExtSDCard = false;
	/**
	 * Stays null until showChooseDialog first runs, then is replaced by a new window on every
	 * call; the chooser's button listeners read this field when clicked, so they dismiss the
	 * newest window.
	 */
	public PopupWindow popChooseDialog = null;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initResources() {
		hasExtSDCard = DeviceStorageUtils.hasExternalSdCard(SettingActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, which uses the same page name.
		MobclickAgent.onPageStart("设置"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		// The right-hand bar icon is bound to iv_erweima, and initOpration then hides it.
		iv_erweima = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		iv_set_alert = (ImageView) findViewById(R.id.iv_set_alert);
		iv_start_cache = (ImageView) findViewById(R.id.iv_start_cache);
		iv_234_cache = (ImageView) findViewById(R.id.iv_234_cache);
		rl_setting_01 = (RelativeLayout) findViewById(R.id.rl_setting_01);
		rl_setting_02 = (RelativeLayout) findViewById(R.id.rl_setting_02);
		rl_setting_03 = (RelativeLayout) findViewById(R.id.rl_setting_03);
		rl_setting_download_path_choose = (RelativeLayout) findViewById(R.id.rl_setting_download_path_choose);
		tv_download_choose_name = (TextView) findViewById(R.id.tv_download_choose_name);
		tv_download_choose_size = (TextView) findViewById(R.id.tv_download_choose_size);
		quit_bt = (Button) findViewById(R.id.quit_bt);
	}

	@Override
	public void initOpration() {
		bar_title.setText("设置");
		iv_erweima.setVisibility(View.INVISIBLE);
		back_title.setVisibility(View.GONE);
		// Defaults to true, so with no stored value the push row shows as open; change_alert reads
		// the same key with the same default.
		if (PreferenceUtils.getBoolean(SettingActivity.this, "is_alert_open_class", true)) {
			iv_set_alert.setImageResource(R.drawable.set_open);
		} else {
			iv_set_alert.setImageResource(R.drawable.set_close);
		}
	}

	@Override
	public void initListener() {
		// Passing this requires the activity to be an OnClickListener, which must come from
		// BaseActivity since onClick here is an override; all six views land in the switch below.
		quit_bt.setOnClickListener(this);
		action_bar_back.setOnClickListener(this);
		rl_setting_01.setOnClickListener(this);
		rl_setting_02.setOnClickListener(this);
		rl_setting_03.setOnClickListener(this);
		rl_setting_download_path_choose.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// The agent enter and exit calls wrap the switch, and no case returns early, so every
		// click reaches the exit call.
		VdsAgent.onClick(this, v);
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.action_bar_back:
			onBackPressed();
			break;
		case R.id.quit_bt:
			openDialog();
			break;
		case R.id.rl_setting_01:
			MobclickAgent.onEvent(SettingActivity.this, "push", "我-设置-推送提醒");
			change_alert();
			break;
		case R.id.rl_setting_02:
			MobclickAgent.onEvent(SettingActivity.this, "cache", "我-设置-自动缓存");
			change_cache();
			break;
		case R.id.rl_setting_03:
			change_234_cache();
			break;
		case R.id.rl_setting_download_path_choose:
			// Without a detected SD card the row only shows a toast and never opens the chooser.
			if (hasExtSDCard) {
				showChooseDialog();
			}else{
				ToastUtils.show(SettingActivity.this, "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onBackPressed() {
		// The path popup is checked first: once it exists, a back press dismisses it if it is
		// showing and otherwise leaves the screen; the logout popup is only checked while the path
		// popup has never been created.
		if (popChooseDialog != null) {
			if (popChooseDialog.isShowing()) {
				popChooseDialog.dismiss();
			} else {
				super.onBackPressed();
			}
		} else if (popDialog != null && popDialog.isShowing()) {
			popDialog.dismiss();
		} else {
			super.onBackPressed();

		}

	}

	/**
	 * * 更改推送 alert
	 */
	private void change_alert() {
		// Example: with no stored value the read gives true, so the icon turns closed, false is
		// stored and push is stopped; the next tap reads false, stores true, shows a toast and
		// resumes push.
		if (PreferenceUtils.getBoolean(SettingActivity.this, "is_alert_open_class", true)) {
			iv_set_alert.setImageResource(R.drawable.set_close);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_alert_open_class", false);
			JPushInterface.stopPush(getApplicationContext());
		} else {
			iv_set_alert.setImageResource(R.drawable.set_open);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_alert_open_class", true);
			VdsAgent.showToast(Toast.makeText(getApplication(), "设置成功!", Toast.LENGTH_SHORT));
			JPushInterface.resumePush(getApplicationContext());
		}
	}

	/**
	 * 改变缓存模式
	 */
	private void change_cache() {
		// Defaults to false, unlike the push key, so with no stored value the first tap turns
		// caching on; the cache manager is enabled or disabled in step with the stored flag.
		if (PreferenceUtils.getBoolean(SettingActivity.this, "is_start_cache", false)) {
			iv_start_cache.setImageResource(R.drawable.set_close);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_start_cache", false);
			CacheManager.getInstance().setEnabled(SettingActivity.this, false);
		} else {
			iv_start_cache.setImageResource(R.drawable.set_open);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_start_cache", true);
			CacheManager.getInstance().setEnabled(SettingActivity.this, true);
		}
	}

	/**
	 * 改变缓存模式
	 */
	private void change_234_cache() {
		// Works like change_cache but only stores the flag and swaps the icon; no other component
		// is told here.
		if (PreferenceUtils.getBoolean(SettingActivity.this, "is_start_234cache", false)) {
			iv_234_cache.setImageResource(R.drawable.set_close);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_start_234cache", false);
		} else {
			iv_234_cache.setImageResource(R.drawable.set_open);
			PreferenceUtils.putBoolean(SettingActivity.this, "is_start_234cache", true);
		}
	}

	/**
	 * 显示选择下载位置弹窗
	 */
	public void showChooseDialog() {
		// A new view and popup are built on every call, so checkbox state never carries over
		// between openings except through the stored preference.
		View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_choose_path_1, null);
		TextView tv_space_phone = (TextView) view.findViewById(R.id.tv_space_phone);
		TextView tv_space_sd = (TextView) view.findViewById(R.id.tv_space_sd);
		TextView pop_ok_tv = (TextView) view.findViewById(R.id.pop_ok_tv);
		TextView pop_cancle_tv = (TextView) view.findViewById(R.id.pop_cancle_tv);
		final CheckBox checkbox_phone = (CheckBox) view.findViewById(R.id.checkbox_phone);
		final CheckBox checkbox_sd = (CheckBox) view.findViewById(R.id.checkbox_sd);

		RelativeLayout rl_sd = (RelativeLayout) view.findViewById(R.id.rl_sd);
		RelativeLayout rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);

		tv_space_phone.setText(DeviceStorageUtils.formatSize(Environment.getExternalStorageDirectory().getPath()));
		tv_space_sd.setText(DeviceStorageUtils.formatSize(StorageUtils.getDownloadPath(SettingActivity.this)));

		// MATCH_PARENT in both directions makes the popup cover the whole screen, shown at offset
		// 0,0 over ll_root.
		popChooseDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		VdsAgent.showAtLocation(popChooseDialog, findViewById(R.id.ll_root), Gravity.NO_GRAVITY, 0, 0);
		rl_phone.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The two row listeners keep at most one box checked: with phone checked, tapping
				// the SD row checks SD and clears phone. Tapping the checked row clears it and
				// leaves neither box checked, a state the OK handler rejects.
				if (checkbox_phone.isChecked()) {
					checkbox_phone.setChecked(false);
				} else {
					checkbox_phone.setChecked(true);
					checkbox_sd.setChecked(false);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		rl_sd.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (checkbox_sd.isChecked()) {
					checkbox_sd.setChecked(false);
				} else {
					checkbox_sd.setChecked(true);
					checkbox_phone.setChecked(false);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Preset from is_choose_SDCard, defaulting to SD; the row listeners sit on the layouts,
		// not the checkboxes, so these setChecked calls do not run them.
		if (PreferenceUtils.getBoolean(SettingActivity.this, "is_choose_SDCard", true)) {
			checkbox_sd.setChecked(true);
			checkbox_phone.setChecked(false);
		} else {
			checkbox_sd.setChecked(false);
			checkbox_phone.setChecked(true);
		}
		// Flags the chooser as showing through DownloadPathUtils before the OK and cancel buttons
		// are wired.
		DownloadPathUtils.setDialogShowing(SettingActivity.this, true);
		pop_ok_tv.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// With neither box checked the handler shows a toast and returns with the popup
				// still open; the exit call is repeated before the return so the trace is closed
				// on this path too.
				if (!checkbox_sd.isChecked() && !checkbox_phone.isChecked()) {
					ToastUtils.show(SettingActivity.this, "请选择一个存储位置", Toast.LENGTH_SHORT);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}

				// By now exactly one box is checked, since the rows allow at most one and the
				// empty case has returned. Example: phone alone checked gives false.
				boolean useExternalStorage = true;
				// 选择了外部SD
				if (checkbox_sd.isChecked() && !checkbox_phone.isChecked()) {
					useExternalStorage = true;
				}
				// 选择了内部空间
				else if (!checkbox_sd.isChecked() && checkbox_phone.isChecked()) {
					useExternalStorage = false;
				}
				// The choice is stored first, then the summary row shows the chosen location's
				// name and its formatted size.
				DownloadPathUtils.setUseSdCard(SettingActivity.this, useExternalStorage);

				if (useExternalStorage) {
					tv_download_choose_name.setText("SD卡存储");
					tv_download_choose_size.setText(DeviceStorageUtils.formatSize(StorageUtils.getDownloadPath(SettingActivity.this)));
					
				} else {
					tv_download_choose_name.setText("手机存储");
					tv_download_choose_size.setText(DeviceStorageUtils.formatSize(Environment.getExternalStorageDirectory().getPath()));
				}
				popChooseDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		pop_cancle_tv.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Cancel only dismisses the popup; checkbox changes are dropped and nothing is
				// stored.
				popChooseDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Holds the logout confirmation; null until openDialog first runs and replaced on each call.
	 */
	private PopupWindow popDialog = null;

	/**
	 * 显示退出登录确认窗口
	 */
	private void openDialog() {
		View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_quit, null);
		TextView tv_option = (TextView) view.findViewById(R.id.pop_confirm_tv);
		TextView tv_cancle = (TextView) view.findViewById(R.id.pop_concel_tv);
		popDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		VdsAgent.showAtLocation(popDialog, findViewById(R.id.ll_root), Gravity.NO_GRAVITY, 0, 0);
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				popDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_option.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The listener is registered before logout() so that a callback raised during that
				// call is still received; the callback shows a toast, clears the local login state
				// and closes the screen.
				LoginManager.getInstance().setLogoutListener(new LoginManager.LogoutListener() {
					@Override
					public void onLogout() {
						ToastUtil.show("退出成功");
						LoginUtils.logout();
						finish();
					}
				});
				LoginManager.getInstance().logout();
				// The popup is dismissed right after logout is requested, whether or not the
				// callback has fired yet.
				popDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// The tracing event is sent before super, as in onPostResume below.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		// Start and stop are reported to the app state monitor under the simple class name before
		// the framework call.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
