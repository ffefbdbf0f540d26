/*
 * Shows the About screen. Its rows open the store listing for this app's package, the feedback
 * screen, the privacy statement, or a share popup. onCreate inflates the layout, initViews looks
 * up the rows and builds the one share popup, initTitle sets the title, and bindListeners sends
 * every tap to onClick.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.ui.BaseActivity;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class OlqbankAboutActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is the same object as this; onCreate sets it before initViews, which passes it to the
	 * popup constructor and the navigation helpers.
	 */
	private OlqbankAboutActivity hostActivity;
	/* 标题栏 */
	private TextView titleText;
	private ImageView rightIcon;
	private LinearLayout backBar;
	/* 主界面 */
	private LinearLayout praiseLayout;        //赞一个
	private LinearLayout feedbackLayout;    //吐个槽
	private LinearLayout shareLayout;        //分享有赏
	private TextView privacyText;            //隐私声明
	/* 分享窗口 */
	private ErrorWrongPage sharePopup;        //分享窗口

	public OlqbankAboutActivity() {
		// never true; only references AntilazyLoad
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_olqbank_about);
		hostActivity = this;

		initViews();
		initTitle();
		bindListeners();
	}

	private void initViews() {
		//标题栏
		titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		rightIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		backBar = (LinearLayout) findViewById(R.id.title_bar_qb);
		//中间布局
		praiseLayout = (LinearLayout) findViewById(R.id.ll_zan);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_tucao);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		privacyText = (TextView) findViewById(R.id.tv_yssm);
		//分享窗口
		sharePopup = new ErrorWrongPage(hostActivity);
	}

	private void initTitle() {
		titleText.setText("关于");
		rightIcon.setVisibility(View.GONE);
	}

	private void bindListeners() {
		backBar.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_qb) {
			finish();
		} else if (id == R.id.ll_zan) {
			try {
				Uri uri = Uri.parse("market://details?id=" + AppInfoUtils.getAppPackageName(hostActivity));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.ll_tucao) {
			DeviceUtil.openActivity(hostActivity, UmengFeedBackActivity.class);
		} else if (id == R.id.ll_share) {
			toggleSharePopup();
		} else if (id == R.id.tv_yssm) {
			DeviceUtil.openActivity(hostActivity, OlqbankPrivarcyActivity.class);
		}
	}

	/**
	 * 切换分享窗口
	 */
	private void toggleSharePopup() {
		// The popup built once in initViews is reused, so a second tap on the share row while it
		// is up closes that same instance; otherwise it opens at the bottom centre of the rl_about
		// view with no offset.
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else {
			sharePopup.showAtLocation((View) findViewById(R.id.rl_about), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
