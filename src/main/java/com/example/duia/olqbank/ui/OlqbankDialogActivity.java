/*
 * A rating prompt shown as an activity with three choices. Each choice records the answer under
 * "haoping_state" in preferences and then closes with the unzoom animation. OK records "OK" and
 * opens this app's page through a market: link. Wait, and also Back, record "WAIT" and set
 * "is_new_open_app" to false. Cancel records "CANCLE" and saves the current version code as text.
 * applyColors gives the background, texts and dividers fixed resources.
 */
package com.example.duia.olqbank.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.PrefUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class OlqbankDialogActivity extends Activity {
	/**
	 * Points at this activity itself; used for the package-name lookup inside the OK listener.
	 */
	private OlqbankDialogActivity activity;
	TextView waitView,okView,cancelView,mainTextView;
	LinearLayout backgroundLayout;
	View divider1,divider2,divider3;

	public OlqbankDialogActivity() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqbank_dialog);
		activity=OlqbankDialogActivity.this;

		okView=(TextView)findViewById(R.id.ok);
		cancelView=(TextView)findViewById(R.id.cancle);
		waitView=(TextView)findViewById(R.id.wait);
		mainTextView=(TextView)findViewById(R.id.tv_main);
		backgroundLayout=(LinearLayout)findViewById(R.id.ll_bg);

		divider1=findViewById(R.id.iv_line01);
		divider2=findViewById(R.id.iv_line02);
		divider3=findViewById(R.id.iv_line03);

		applyColors();

		okView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Saved before the launch is tried, so the answer is kept even if no app can open
				// the link.
				PrefUtils.putString(OlqbankDialogActivity.this,"haoping_state", "OK");
				try {
					// With no app able to handle a market: URI, startActivity throws
					// ActivityNotFoundException. The catch logs it and the finally still closes
					// the prompt.
					Uri uri = Uri.parse("market://details?id="+AppInfoUtils.getPackageName(activity));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					finish();
					// Called right after finish so this activity's exit uses the unzoom animations
					// instead of the default transition.
					overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
				}

			}
		});
		waitView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				PrefUtils.putString(OlqbankDialogActivity.this,"haoping_state", "WAIT");
				PrefUtils.putBoolean(OlqbankDialogActivity.this, "is_new_open_app", false);
				finish();
				overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				PrefUtils.putString(OlqbankDialogActivity.this,"haoping_state", "CANCLE");
				// The version code is saved as a string, so code 42 becomes "42".
				PrefUtils.putString(OlqbankDialogActivity.this,"version_code", com.blankj.utilcode.util.AppUtils.getAppVersionCode()+"");
				finish();
				overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
			}
		});
	}

	private void applyColors()
	{
		backgroundLayout.setBackgroundResource(R.drawable.dialog_haoping);
		okView.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
		cancelView.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
		waitView.setTextColor(getResources().getColor(R.color.olqbank_text2_color));
		mainTextView.setTextColor(getResources().getColor(R.color.olqbank_text2_color));

		divider1.setBackgroundResource(R.color.olqbank_line_normal);
		divider2.setBackgroundResource(R.color.olqbank_line_normal);
		divider3.setBackgroundResource(R.color.olqbank_line_normal);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back counts as "wait", writing the same two preferences as the wait button. finishing is
		// not immediate, so these writes still happen after super.onBackPressed.
		PrefUtils.putString(OlqbankDialogActivity.this,"haoping_state", "WAIT");
		PrefUtils.putBoolean(OlqbankDialogActivity.this, "is_new_open_app", false);
		finish();
		overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
	}
}
