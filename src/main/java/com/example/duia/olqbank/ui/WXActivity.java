/*
 * Shows a page prompting the user to follow a WeChat subscription account. Tapping the account row
 * copies the account id string to the clipboard and then launches the WeChat app, while tapping
 * the title bar goes back. Each time the page resumes, it shows a follower count kept in the
 * "config" preferences and then stores a larger count for the next visit.
 */
package com.example.duia.olqbank.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.R;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class WXActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private ImageView rightBarImage;
	private LinearLayout titleBar;
	private RelativeLayout wxLayout;
	private TextView countView;

	/**
	 * The branch never runs, since Boolean.FALSE unboxes to false; only the reference to
	 * AntilazyLoad is kept, as the comment inside asks.
	 */
	public WXActivity() {
		// 热修复用，防止类被预校验
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx);
		// Views must be looked up before setListeners runs, because it attaches this activity to
		// titleBar and wxLayout, which stay null until then.
		initViews();
		setListeners();
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		titleView.setText("关注微信订阅号");

		rightBarImage = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		rightBarImage.setVisibility(View.GONE);

		titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		wxLayout = (RelativeLayout) findViewById(R.id.rl_wx);
		countView = (TextView) findViewById(R.id.tv_07);
	}

	public void setListeners() {
		titleBar.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Both clickable views share this one listener, so the view id picks the action; any other
		// id is ignored.
		int id = arg0.getId();
		if (id == R.id.title_bar_qb) {
			onBackPressed();
		} else if (id == R.id.rl_wx) {
			// 获得剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// 设置剪贴板内容
			cmb.setText(getResources().getString(R.string.wx_wxid));
			// 获取剪贴板内容
			cmb.getText();
			// The launch targets one explicit component with the launcher action and category, so
			// it only succeeds when that package is installed. Otherwise startActivity throws
			// ActivityNotFoundException and the catch shows the install hint. The id is already on
			// the clipboard either way.
			try {
				Intent intent = new Intent();
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				Toast.makeText(this, "正在跳转到微信...", Toast.LENGTH_SHORT).show();
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Before the first visit nothing is stored, so 8589478 is shown.
		int guanzhunum = sharedPreferences.getInt("guanzhunum", 8589478);
		countView.setText(guanzhunum + "");
		// 每次进入页面，保存的关注人数随机增加30到59
		guanzhunum += (30 + (int) (Math.random() * 30));
		// Math.random() * 30 lies in [0, 30), which the cast truncates to 0..29, so the step is
		// 30..59. For example, a shown value of 8589478 with a draw of 45 is stored as 8589523 and
		// shown on the next visit; commit() writes it before onResume returns.
		getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("guanzhunum", guanzhunum).commit();
	}

}
