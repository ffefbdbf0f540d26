/*
 * Shared base for the app's screens. Subclasses call setStatusBarColor from onCreate, wrap network
 * requests in showProgressDialog and dismissProgressDialog, and use showToast for short messages.
 * The single progressDialog field means each activity tracks at most one dialog, and showing a new
 * one first closes any that is visible.
 */
package com.evdanix.kj.kjb.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.StyleRes;
import com.evdanix.kj.kjb.util.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;
	

	
	  /**
	   * The brand check is exact and case-sensitive, and on that brand the method returns before
	   * any tinting. A null or empty color also skips tinting, as the subclasses' "" calls do;
	   * otherwise Color.parseColor throws on an unrecognised format.
	   */
	  protected void setStatusBarColor(String defaultColor) {
	      String deviceMode= Build.BRAND;
	      if(deviceMode.equals("Meizu")){//若当前设备为魅族，则忽略
	    	  return;
	      }
	    if (!TextUtils.isEmpty(defaultColor)) {
	      SystemBarTintManager tintManager = new SystemBarTintManager(this);
	      tintManager.setStatusBarTintEnabled(true);
	      tintManager.setNavigationBarTintEnabled(true);
	      tintManager.setStatusBarTintColor(Color.parseColor(defaultColor));
	    }
	  }
	  
	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		
		KeyListener keyListener = new KeyListener(this);
		if (progressDialog != null && progressDialog.isShowing()) {
	        progressDialog.dismiss();
	        progressDialog = null;
		}
		progressDialog = new ProgressDialog(this, StyleRes.ActionSheetDialogStyle);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// The layout is set after show() so that it replaces the content ProgressDialog builds
		// when it is first shown.
		progressDialog.setContentView(LayoutRes.kjb_progress_dialog);
	}
	
	/**
	 * 关闭进度条
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void showToast(String info){
		Toast.makeText(this,info, Toast.LENGTH_SHORT).show();
	}
	
}
