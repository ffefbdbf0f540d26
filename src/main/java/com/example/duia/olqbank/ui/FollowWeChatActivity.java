/*
 * Screen that shows a WeChat account number and a follower count. onCreate binds the views,
 * setupViews wires the title bar and the jump row, and loadWechatCode fills in the number saved in
 * preferences. Tapping the jump row copies the shown number to the clipboard and then tries to
 * open WeChat, showing a toast if it cannot be started. Each onResume shows the stored follower
 * count and then saves a larger one for the next visit.
 */
package com.example.duia.olqbank.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * 关注微信号界面
 */
public class FollowWeChatActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout titleBar;
	TextView titleText;

	ImageView rightBarIcon;

	ImageView qrCodeImage;
	RelativeLayout wechatJumpGroup;
	TextView wechatNumText;
	TextView attentionNumText;
	ProgressBar loadingBar;


	
	private Context context;

	public FollowWeChatActivity() {
		// 仅引用 AntilazyLoad 类（热修复用），不会执行
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duia_activity_followwechat);
		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightBarIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		qrCodeImage = (ImageView) findViewById(R.id.iv_erweima);
		wechatJumpGroup = (RelativeLayout) findViewById(R.id.view_wechat_jump_group);
		wechatNumText = (TextView) findViewById(R.id.tv_wechat_num);
		attentionNumText = (TextView) findViewById(R.id.view_attension_num);
		loadingBar = (ProgressBar) findViewById(R.id.qb_qbank_loading);

		context = this;
		setupViews();
		loadWechatCode();
	}

	private void loadWechatCode() {
		String erweimaUrl = PrefUtils.getString(context, "wechat_erweima", "");

		// If the key was never saved, the default is "", which leaves the number blank and makes
		// the clipboard copy empty.
		String codeText = PrefUtils.getString(context, "wechat_code", "");
		wechatNumText.setText(codeText);
	}

	public void setupViews() {
		rightBarIcon.setVisibility(View.GONE);
		titleText.setText(getResources().getString(R.string.follow_wechat));
		// The whole title bar acts as the back control.
		titleBar.setOnClickListener(this);
		wechatJumpGroup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_qb) {
			finish();
		} else if (v.getId() == R.id.view_wechat_jump_group) {
			// The copy happens before the launch attempt, so the number is on the clipboard even
			// when WeChat cannot be opened.
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("simple text", wechatNumText.getText().toString());
			clip.setPrimaryClip(clipData);

			try {
				Intent intent = new Intent();
				// An explicit component for WeChat's launcher activity. If that package or
				// activity is absent, startActivity throws ActivityNotFoundException, which is
				// caught below.
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				// Required because WeChat is started as a separate app in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(comp);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, getString(R.string.wechat_not_loading_tip), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		// 291051 is used only the first time, before any count has been saved.
		int mTotalNum = prefs.getInt("guanzhunum", 291051);
		attentionNumText.setText(mTotalNum+"");
		// (int)(Math.random()*30) is 0 to 29, so each visit adds 30 to 59. For example, a random
		// value of 0.5 turns 291051 into 291051+15+30 = 291096. The screen keeps showing the old
		// value; the new one appears on the next resume.
		mTotalNum = mTotalNum + (int) (Math.random() * 30) +30;
		// commit() writes synchronously, so the new count is saved before this method returns.
		getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("guanzhunum", mTotalNum).commit();
	}
}
