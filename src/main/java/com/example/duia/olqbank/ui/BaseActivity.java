/*
 * Shared base for the question-bank screens. onCreate applies the theme from ThemeModeHelper
 * before super.onCreate and makes sure Fresco is initialized. onResume and onPause report the page
 * and session to MobclickAgent. Helpers show a toast or a progress dialog, and both dialog methods
 * work on one shared field: each dismisses a dialog that is still showing before creating its own,
 * and dismissProgressDialog closes it and clears the field.
 */
package com.example.duia.olqbank.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	/** Screens that leaving the app from the home screen closes as well. */
	public static List<Activity> activities = new ArrayList<>();

	/**
	 * Holds the dialog from the latest show call. It is set back to null only when it is dismissed
	 * while showing.
	 */
	private ProgressDialog progressDialog;

	public BaseActivity() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	protected void showProgressDialog() {
		// Consumes the Search and Home key codes so the dialog ignores them. Every other key,
		// including Back, returns false, and because the dialog is cancelable, Back closes it.
		OnKeyListener keyListener=new OnKeyListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
					return true;
				}

				return false;
			}
		};
		// Without this, a second show call would leave the earlier dialog on screen with no
		// reference left to dismiss it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this,R.style.ActionSheetDialogStyle);
		progressDialog.setCanceledOnTouchOutside(false);//点击dialog外面，dialog不消失
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Set after show(), once ProgressDialog has built its own layout, so the custom layout
		// replaces that layout instead of being replaced by it.
		progressDialog.setContentView(R.layout.olqbank_progress_dialog);
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Public so subclasses can read which theme was applied in onCreate.
	 */
	public int themeResId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		themeResId=new ThemeModeHelper(this).getThemeResId();
		// Must come before super.onCreate and any inflation, so the window and the views created
		// afterwards use this theme.
		setTheme(themeResId);
		super.onCreate(savedInstanceState);
		// 题库的页面用Fresco显示图片：由基类保证Fresco已初始化
		if (!Fresco.hasBeenInitialized()) {
			Fresco.initialize(getApplicationContext());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page is named by the activity's class name relative to the app package.
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 自定义 带文字提示的加载进度条
	 */
	public void showProgressDialogWithText(String text) {
		OnKeyListener keyListener = new OnKeyListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME) {
					return true;
				}
				return false;
			}
		};
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this, R.style.MyDialog1);
		progressDialog.setCanceledOnTouchOutside(false); //点击dialog外面，dialog不消失
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setCancelable(true);
		progressDialog.show();

		// Inflated with no parent and kept in a local so tv_show can be looked up after it becomes
		// the dialog content.
		View dialogView = View.inflate(this, R.layout.dialog_loading_process, null);

		progressDialog.setContentView(dialogView);
		// Null or empty text falls back to the default label: showProgressDialogWithText("") shows
		// "加载中...", while "提交中" is shown as given.
		if (text != null && !text.equals("")) { // 设置加载文字，有提示语句
			TextView tvShow = (TextView) dialogView.findViewById(R.id.tv_show);
			tvShow.setText(text);
		} else {
			TextView tvShow = (TextView) dialogView.findViewById(R.id.tv_show);
			tvShow.setText("加载中...");
		}
	}

}
