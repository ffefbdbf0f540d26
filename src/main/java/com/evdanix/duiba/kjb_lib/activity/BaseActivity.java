/*
 * Base of the forum screens. onCreate points the context fields at the activity. addCall collects
 * requests that onDestroy cancels before the screen dies, so that ApiCallback then stays silent.
 * showLoading and hideLoading manage one ProgressDialog, and the other names only forward to
 * these. The image config sets how list pictures are decoded.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbankapp.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the forum library's screens: the screen as context, one loading dialog, toasts, the
 * title bar's back button, and the requests still running, which are cancelled when the screen
 * goes. The loading, toast and request helpers are called under several names.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * The three fields all hold this activity, set in onCreate, and are null before onCreate runs.
	 */
	protected Context context;
	protected Context mContext;
	protected Context activityContext;
	private ProgressDialog loadingDialog;
	/**
	 * Requests stay here, finished or not, until onDestroy cancels and clears them.
	 */
	private final List<Call<?>> calls = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = mContext = activityContext = this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy makes ApiCallback.onFailure see isCanceled, so no
		// callback reaches the dying screen.
		for (Call<?> call : calls) {
			call.cancel();
		}
		calls.clear();
		// Dismissing before the window goes keeps the dialog from outliving its activity.
		hideLoading();
		super.onDestroy();
	}

	public void addCall(Call<?> call) {
		// A null call is ignored, so onDestroy never meets one.
		if (call != null) {
			calls.add(call);
		}
	}

	public void addRequest(Call<?> call) {
		addCall(call);
	}

	public void trackCall(Call<?> call) {
		addCall(call);
	}

	/** The title bar's back button, where the layout has one, closes the screen. */
	protected void setupTitleBar() {
		// Uses findViewById, so it must be called after the layout is set; before that, back is
		// null and nothing is wired.
		View back = findViewById(R.id.bar_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void showLoading() {
		// Shows no dialog while finishing and at most one at a time; a second call while one is
		// showing does nothing.
		if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
			return;
		}
		loadingDialog = new ProgressDialog(this);
		// A touch outside does not close it, though the back key still can, since the dialog stays
		// cancelable.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Always cleared, so a dialog already closed by the back key is replaced on the next
		// showLoading.
		loadingDialog = null;
	}

	public void showProgress() { showLoading(); }

	public void showLoadingDialog() { showLoading(); }

	public void showProgressDialog() { showLoading(); }

	public void dismissLoading() { hideLoading(); }

	public void hideProgress() { hideLoading(); }

	public void dismissLoadingDialog() { hideLoading(); }

	public void dismissProgressDialog() { hideLoading(); }

	public void showToast(String text) {
		// The application context keeps the toast from being tied to this screen's lifetime.
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String text) { showToast(text); }

	/** Tells that a list has nothing to show. */
	public void showEmptyTip(String text) { showToast(text); }

	/** How the lists decode their pictures: small, in 16 bits. */
	public BitmapDisplayConfig getImageOptions() {
		// A new config on each call, so callers may change it without touching the others.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		// RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, and keeps no transparency.
		config.setBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
		return config;
	}

	public BitmapDisplayConfig getAdapterOption() { return getImageOptions(); }
}
