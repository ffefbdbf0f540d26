/*
 * Full-screen viewer with the same layout and behaviour as ShowImageArrayActivity, but it sets up
 * no bitmap loader and builds its pages through LocalImagePagerAdapter. onCreate finds the views,
 * reads the URI list and start index from the intent, builds the dot indicator and pager, and
 * fades the background in. Back presses fade the background out instead of finishing at once.
 */
package com.evdanix.kj.kjb.activity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdanix.kj.kjb.DrawableRes;
import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.view.ZoomableImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowLocalPicListActivity extends BaseActivity implements
		com.evdanix.kj.kjb.view.ImageViewerListener {

	RadioGroup indicatorGroup;
	private ViewPager viewPager;
	Context context;
	private View layoutMain;
	private View backgroundView;
	private int startIndex;

	/**
	 * URIs read from the "imgUriArray" extra; a missing extra leaves this null and initPager
	 * throws.
	 */
	ArrayList<String> imageUris;
	LayoutInflater inflater;
	RadioButton[] dots;
	float screenWidth;
	float screenHeight;

	Map<Integer, ZoomableImageView> imageCache = new HashMap<Integer, ZoomableImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_show_iocarray);
		viewPager = (ViewPager) findViewById(IdRes.ioc_viewpager);
		layoutMain = (View) findViewById(IdRes.layout_main);
		backgroundView = (View) findViewById(IdRes.backgroundimageview);
		layoutMain.setOnClickListener(clickListener);
		// initData must run before initPager, which reads imageUris and startIndex.
		initData();
		initPager();

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(200);
		animation.setFillAfter(false);
		// The 200 ms fade-in does not fill after, so the background ends fully opaque.
		backgroundView.startAnimation(animation);

	}

	/**
	 * Fades the background out and closes the viewer, as its twin ShowImageArrayActivity does.
	 */
	@Override
	public void fadeOutAndClose() {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		// Holds the faded, transparent state once the 300 ms animation ends, so the background
		// does not reappear.
		animation.setFillAfter(true);
		new FadeOutThread(this).start();
		backgroundView.startAnimation(animation);
	}

	@Override
	public void onBackPressed() {
		// Closing always goes through the fade; the base back handling is never invoked.
		fadeOutAndClose();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// This label differs from the other viewer's, so the two screens are counted apart in
		// analytics.
		MobclickAgent.onPageStart("查看本地大图");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("查看本地大图");
	}

	private void initData() {
		context = this;

		Intent intent = this.getIntent();
		imageUris = intent.getStringArrayListExtra("imgUriArray");
		// Missing index defaults to the first image.
		startIndex = intent.getIntExtra("vagerIndex", 0);
		inflater = LayoutInflater.from(this);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	private void initPager() {
		indicatorGroup = (RadioGroup) findViewById(IdRes.viewGroup);
		dots = new RadioButton[imageUris.size()];
		for (int i = 0; i < dots.length; i++) {
			RadioButton radioBtn = new RadioButton(this);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					DisplayUtils.dip2px(this,15f),
					DisplayUtils.dip2px(this,15f));
			params.setMargins(DisplayUtils.dip2px(this,3f), 0, 0, 0);
			radioBtn.setLayoutParams(params);
			radioBtn.setButtonDrawable(DrawableRes.radio_bt_light1);
			radioBtn.setClickable(false);
			// The later selectDot call resets every dot, so this first check lasts only until
			// then.
			if(i==0){
				radioBtn.setChecked(true);
			}
			indicatorGroup.addView(radioBtn);
			dots[i] = radioBtn;
		}
		// Selects the dot for startIndex; a start index outside the list leaves no dot checked.
		selectDot(startIndex);

		LocalImagePagerAdapter localAdapter = new LocalImagePagerAdapter(this);
		viewPager.setAdapter(localAdapter);
		// Jumps to the requested image before the page-change listener is attached.
		viewPager.setCurrentItem(startIndex);
		viewPager.setOnPageChangeListener(new LocalPageChangeListener(this));
	}

	private void selectDot(int index) {
		for (int i = 0; i < imageUris.size(); i++) {
			if (i == index) {
				dots[i].setChecked(true);
			} else {
				dots[i].setChecked(false);
			}
		}
	}

	private View.OnClickListener clickListener = new LocalImageClickListener(this);
}
