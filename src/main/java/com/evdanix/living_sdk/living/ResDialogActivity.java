/*
 * Edits a comment and returns it as soon as the soft keyboard closes. The field is focused on open
 * and prefilled from the COMTENT_TEXT extra when present. The InputMethodLayout listener receives
 * keyboard states, and state -2 calls getText, which sets result code 258 with the text and
 * finishes. Tapping the layout hides the keyboard, and back finishes without setting a result.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.View.InputMethodLayout.onKeyboardsChangeListener;

public class ResDialogActivity extends Activity {
	private Intent intent;
	private EditText et_comment;
	private Context ctx;
	private InputMethodLayout layout_comment;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle arg0) {
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		setContentView(LivingSdkR.Layout.living_comment_dialog);
		ctx = this;
		et_comment = (EditText) findViewById(LivingSdkR.Id.et_comment);
		layout_comment = (InputMethodLayout) findViewById(LivingSdkR.Id.hello_every_layout);
		// Focus is requested up front so typing can start at once. The layout's click handler
		// later turns focusability off, and nothing here restores it.
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
		et_comment.requestFocus();
		initView();
		// Without this extra the field starts empty.
		String comment = getIntent().getStringExtra("COMTENT_TEXT");
		if (comment != null) {
			et_comment.setText(comment);
		}

	}

	private void initView() {
		layout_comment
				.setOnkeyboarddStateListener(new onKeyboardsChangeListener() {

					@Override
					public void onKeyBoardStateChange(int state) {
						switch (state) {
						// State -2 is logged as the keyboard closing and hands the current text
						// back through getText, which ends the activity. State -3 only logs.
						case -2:
							System.out.println("关闭键盘");
							getText();
							break;
						case -3:
							System.out.println("打开键盘");
							break;
						}
					}
				});
		layout_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_comment.setFocusable(false);
				et_comment.setFocusableInTouchMode(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_comment.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}

	/**
	 * The text goes back under COMTENT even when it is empty. overridePendingTransition follows
	 * finish so that the SDK animations apply to this exit.
	 */
	public void getText() {
		String publishContent = et_comment.getText().toString();
		intent = new Intent(ResDialogActivity.this, LivingCommentFragment.class);
		intent.putExtra("COMTENT", publishContent);
		setResult(258, intent);
		finish();
		overridePendingTransition(LivingSdkR.Anim.activity_in,
				LivingSdkR.Anim.activity_out);

	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The home, call, star and sym keys are consumed. Back finishes without calling setResult,
		// so the caller gets no COMTENT text.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_CALL:
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_STAR:
			return true;
		case KeyEvent.KEYCODE_SYM:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	};

}
