/*
 * Shows a swipeable, full-screen gallery of local image files passed in the launching intent, with
 * one radio-button dot per image as a page indicator. onCreate reads the intent, builds the dots
 * and the pager, then fades the background in. Each page loads its file through
 * ImageLoader.toLocalUri. Once a page's final image is set, a long press offers to copy the cached
 * image into the save directory. Back fades out and finishes after a short delay, while tapping
 * the main layout finishes at once.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview.MultiTouchViewPager;
import com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview.PhotoDraweeView;
import com.evdanix.duiba.kjb_lib.view.PhotoVraiewDraweeview.PhotoDraweeAttacher;
import com.evdanix.duiba.kjb_lib.view.dialog.MenuDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 查看本地图片的activity
 * 
 */
public class ShowLocalPicListActivity extends BaseActivity implements PhotoDraweeAttacher.OnPhotoDraweeViewOneClickListener {
	private MultiTouchViewPager viewPager;
	private LayoutInflater inflater;

	float screenWidth;
	float screenHeight;
	RadioGroup radioGroup;
	private RadioButton[] radioButtons;
	
	/**
	 * Local file paths from the "imgUriArray" extra. Their count fixes the page and dot counts, so
	 * the extra must be present before initViews.
	 */
	private ArrayList<String> imageUris;
	/**
	 * Start page and first checked dot, read from "vagerIndex" with a default of 0.
	 */
	private int startIndex;
	private View layoutMain;
	private View backgroundImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_show_iocarray);
		viewPager = (MultiTouchViewPager) findViewById(R.id.ioc_viewpager);
		layoutMain = findViewById(R.id.layout_main);
		backgroundImageView = findViewById(R.id.backgroundimageview);
		
		layoutMain.setOnClickListener(clickListener);
		// readIntent must come first because initViews and the adapter use imageUris and inflater,
		// which it sets.
		readIntent();
		initViews();
		// 200 ms fade-in of the background. Fill-after is off, so the view returns to its own
		// alpha afterwards.
		AlphaAnimation aa = new AlphaAnimation(0f, 1f); 
		aa.setDuration(200L);
		aa.setFillAfter(false);   
		backgroundImageView.startAnimation(aa);
		
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the delayed fade-out instead of finishing directly.
		fadeOutAndFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with page end in onPause under the same string resource label.
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_look_local_big_pic)); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_look_local_big_pic)); 
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	/**
	 * 读取页面传来的参数
	 */
	private void readIntent() {
		Intent intent = getIntent();
		imageUris = intent.getStringArrayListExtra("imgUriArray");
		startIndex = intent.getIntExtra("vagerIndex", 0);
		inflater = LayoutInflater.from(context);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.viewGroup);
		// One dot per image path.
		radioButtons = new RadioButton[imageUris.size()];

		for (int i = 0; i < radioButtons.length; i++) {
			RadioButton rb = new RadioButton(context);
			// Dots are 15 dp square with a 3 dp left margin, converted to pixels by
			// AppConfig.dpToPx.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(AppConfig.dpToPx(context, 15.0F),AppConfig.dpToPx(context, 15.0F));
			lp.setMargins(AppConfig.dpToPx(context, 3.0F), 0, 0, 0);
			rb.setLayoutParams(lp);
			rb.setButtonDrawable(R.drawable.kjb_lib_radio_bt_light1);
			// Dots are indicators only and cannot be tapped.
			rb.setClickable(false);
			radioGroup.addView(rb);
			radioButtons[i] = rb;
		}
		// Checks only the start page's dot.
		updateIndicator(startIndex);
		
		// set up adapter
		LocalPicPagerAdapter adapter = new LocalPicPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// Checks the left-edge page's dot during scrolling; RadioGroup then unchecks the
				// previous one.
				radioButtons[index].setChecked(true);

			}
			@Override
			public void onPageSelected(int index) {
				radioButtons[index].setChecked(true);
			}
		});
	}
	
	// 0.3s的透明度渐变效果关闭activity
		@Override
		public void fadeOutAndFinish() {
			// 300 ms fade to transparent, held by fill-after.
			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);    
			aa.setDuration(300L); 
			aa.setFillAfter(true);
			// 0.15s后关闭activity
			new Thread() {
				// Waits 150 ms on its own thread, then finishes with no exit transition, so the
				// close happens mid-fade.
				@Override
				public void run() {
					super.run();
					try {
						sleep(150);
						finish();
						overridePendingTransition(0, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
			backgroundImageView.startAnimation(aa);
		}

	/**
	 * Builds one page per path on demand, keyed by its inflated layout.
	 */
	class LocalPicPagerAdapter extends PagerAdapter {

		LocalPicPagerAdapter() {
		}
		
		@Override
		public int getCount() {
			return imageUris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Keys are the layout views themselves, so equality identifies a page.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the layout that instantiateItem added.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.kjb_lib_shwoioc_item, view, false);
			final PhotoDraweeView photoDraweeView = (PhotoDraweeView) imageLayout.findViewById(R.id.ioc);
			// Converts the path to a local URI and loads it with FIT_CENTER scaling. There is no
			// progress drawable and no retry on failure.
			ImageLoader.loadImageByWH(context, photoDraweeView, 
					ImageLoader.toLocalUri(imageUris.get(position)), -1, -1,
					null, null, false, 0, 0, 0, ScalingUtils.ScaleType.FIT_CENTER,
					new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
						@Override
						public void onFinalImageSet(String key, ImageInfo imageInfo,
								Animatable anim) {
							super.onFinalImageSet(key, imageInfo, anim);
							Log.e("loadNetImageByWH", "onFinalImageSet");
							// Long press is enabled only after a non-null final image; its size is
							// passed to the photo view first.
							if (imageInfo != null) {
								photoDraweeView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
								photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										// The save copies the local file the image was loaded from.
										saveImage(ShowLocalPicListActivity.this, ImageLoader.toLocalUri(imageUris.get(position)), new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()));
										// Returning false leaves the long click unconsumed. The
										// save name is the current time as yyyyMMddhhmmss.
										return false;
									}
								});
							}
						}
					});
			// Inserted at child index 0 instead of appended; the layout is returned as the page
			// key.
			view.addView(imageLayout, 0);
			// Single taps on the photo are routed to this activity as its listener.
			photoDraweeView.setOnPhotoDraweeViewOneClickListener(ShowLocalPicListActivity.this);
			return imageLayout;
		}

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finishes immediately, skipping the fade.
			if (v.getId() == R.id.layout_main) {
				finish();
			}
		}
	};
	

	/**
	 * 更新indicator
	 */
	private void updateIndicator(int index) {
		// Runs over all dots. An out-of-range index leaves none checked.
		for (int i = 0; i < imageUris.size(); i++) {
			if (i == index) {
				radioButtons[i].setChecked(true);
			} else {
				radioButtons[i].setChecked(false);
			}
		}
	}
	
	/**
	 * 调用对话框来保存图片
	 * 
	 */
	public void saveImage(final Context context, final Uri uri, final String fileName) {
		// Cancelable one-item menu; the copy only runs when the item is chosen.
		new MenuDialog(context).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("保存", MenuDialog.ItemColor.Blue, new MenuDialog.OnItemClickListener() {
					@Override
					public void onItemClick(int which) {
						// Looks up the local URI with ImageLoader.getCachedFile. A null result
						// skips the copy and shows no toast.
						File file = ImageLoader.getCachedFile(uri);
						if (file != null) {
							// Destination is the save directory plus the timestamp name plus
							// ".jpg".
							String distFile = DateUtils.getSaveDir(context) + fileName + ".jpg";
							boolean bresult = DateUtils.copyFile(file.getAbsolutePath(), distFile, true);
							// The result of copyFile selects the failure toast or the toast
							// showing the saved path.
							if(!bresult) Toast.makeText(context, context.getString(R.string.kjb_lib_save_fail), Toast.LENGTH_LONG).show();
							else Toast.makeText(context, context.getString(R.string.kjb_lib_already_save_to)+ distFile, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}
}
