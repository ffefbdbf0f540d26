/*
 * Full-screen viewer that pages through image URIs from the intent, starting at a given index,
 * with a row of radio buttons as a position indicator. onCreate finds the views and calls
 * initData, which reads the intent and sets up the bitmap loader settings. It then calls initPager
 * to build the indicator and pager, and finally fades the background in. Back presses and the
 * fadeOutAndClose callback fade the background out instead of finishing at once. Page building,
 * page changes and clicks are handled by helper classes that receive this activity.
 */
package com.evdanix.kj.kjb.activity.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShowImageArrayActivity extends BaseActivity implements
		com.evdanix.kj.kjb.view.ImageViewerListener {

	RadioGroup indicatorGroup;
	private ViewPager viewPager;
	Context context;
	private View layoutMain;
	private View backgroundView;
	private int startIndex;

	/**
	 * URIs of the images to show; the indicator has one dot per entry.
	 */
	ArrayList<String> imageUris;
	LayoutInflater inflater;
	RadioButton[] dots;
	float screenWidth;
	float screenHeight;
	BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;

	/**
	 * Zoomable views stored by integer key.
	 */
	Map<Integer, ZoomableImageView> imageCache = new HashMap<Integer, ZoomableImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_show_iocarray);
		viewPager = (ViewPager) findViewById(IdRes.ioc_viewpager);
		layoutMain = (View) findViewById(IdRes.layout_main);
		backgroundView = (View) findViewById(IdRes.backgroundimageview);
		layoutMain.setOnClickListener(clickListener);
		// initData must precede initPager, which sizes the dots and pager from imageUris and
		// startIndex.
		initData();
		initPager();

		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(200);
		// Without fill-after the view returns to its normal, fully opaque state once the 200 ms
		// fade-in ends.
		animation.setFillAfter(false);
		backgroundView.startAnimation(animation);

	}

	@Override
	public void fadeOutAndClose() {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		// Fill-after holds the background at full transparency once the 300 ms fade ends, so it
		// does not flash back.
		animation.setFillAfter(true);
		new FadeOutThread(this).start();
		backgroundView.startAnimation(animation);
	}

	@Override
	public void onBackPressed() {
		// The base back handling is not called; closing goes through the fade.
		fadeOutAndClose();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("查看大图");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("查看大图");
	}

	private void initData() {
		context = this;
		bitmapUtils = new BitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		// RGB_565 halves bitmap memory against ARGB_8888, and decoding is capped at the screen
		// size.
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

		Intent intent = this.getIntent();
		// Without this extra the list is null and initPager throws on its size.
		imageUris = intent.getStringArrayListExtra("imgUriArray");
		// Start page; it defaults to the first image.
		startIndex = intent.getIntExtra("vagerIndex", 0);
		inflater = LayoutInflater.from(this);
		// Screen size in pixels, stored as floats.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	private void initPager() {
		indicatorGroup = (RadioGroup) findViewById(IdRes.viewGroup);
		dots = new RadioButton[imageUris.size()];
		for (int i = 0; i < dots.length; i++) {
			RadioButton radioBtn = new RadioButton(this);
			// Each dot is a 15 dp square with a 3 dp left margin, converted to pixels for this
			// display.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					DisplayUtils.dip2px(this, 15),
					DisplayUtils.dip2px(this, 15));
			params.setMargins(DisplayUtils.dip2px(this, 3), 0, 0, 0);
			radioBtn.setLayoutParams(params);
			radioBtn.setButtonDrawable(DrawableRes.radio_bt_light1);
			// Dots only show position and ignore taps.
			radioBtn.setClickable(false);
			indicatorGroup.addView(radioBtn);
			dots[i] = radioBtn;
		}
		// Checks the starting dot before the pager exists, so the indicator is right from the
		// first frame.
		selectDot(startIndex);

		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Jumps straight to the requested image, so earlier pages are not shown first.
		viewPager.setCurrentItem(startIndex);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	private void selectDot(int index) {
		// Exactly the dot at index is checked. An index outside 0..size-1 leaves every dot
		// unchecked.
		for (int i = 0; i < imageUris.size(); i++) {
			if (i == index) {
				dots[i].setChecked(true);
			} else {
				dots[i].setChecked(false);
			}
		}
	}

	private View.OnClickListener clickListener = new ImageClickListener(this);
}
