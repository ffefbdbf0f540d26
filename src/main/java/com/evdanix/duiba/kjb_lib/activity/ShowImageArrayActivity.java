/*
 * Shows a swipeable, full-screen gallery of network images passed in the launching intent, with
 * one radio-button dot per image as a page indicator. onCreate reads the intent, builds the dots
 * and the pager, then fades the background in. The inner adapter inflates one zoomable photo view
 * per page and loads it through ImageLoader. Once a page's final image is set, a long press opens
 * a one-item menu that copies the cached image file into the save directory. Back fades the
 * background out and finishes shortly after, while tapping the main layout finishes at once.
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
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 查看大图的activity，传入图片数组，可查看多张图
 * 
 */
public class ShowImageArrayActivity extends BaseActivity implements PhotoDraweeAttacher.OnPhotoDraweeViewOneClickListener {
	private MultiTouchViewPager viewPager;
	private LayoutInflater inflater;
	float screenWidth;
	float screenHeight;
	RadioGroup radioGroup;
	private RadioButton[] radioButtons;
	
	/**
	 * Image addresses from the "imgUriArray" extra. Their count fixes both the page count and the
	 * number of indicator dots, so the extra must be present before initViews runs.
	 */
	private ArrayList<String> imageUris;
	/**
	 * Page shown first and dot checked first, read from "vagerIndex" with a default of 0.
	 */
	private int startIndex;
	private View layoutMain;
	/**
	 * Faded in on create and faded out before finishing.
	 */
	private View backgroundImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_show_iocarray);
		viewPager = (MultiTouchViewPager) findViewById(R.id.ioc_viewpager);
		layoutMain = findViewById(R.id.layout_main);
		backgroundImageView = findViewById(R.id.backgroundimageview);
		
		layoutMain.setOnClickListener(clickListener);
		// readIntent must run first because initViews and the adapter read imageUris and inflater,
		// which it sets.
		readIntent();
		initViews();
		
		// Fades the background from transparent to opaque over 200 ms. Fill-after is off, so the
		// view returns to its own alpha when the animation ends.
		AlphaAnimation aa = new AlphaAnimation(0f, 1f); 
		aa.setDuration(200L);
		aa.setFillAfter(false);   
		backgroundImageView.startAnimation(aa);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish directly; it goes through the fade-out path.
		fadeOutAndFinish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start here is paired with page end in onPause, both labelled by the same
		// string resource.
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_look_big_pic)); // 统计页面
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_look_big_pic)); 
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
		// One dot per image, filled in the loop below.
		radioButtons = new RadioButton[imageUris.size()];

		// create indicators
		for (int i = 0; i < radioButtons.length; i++) {
			RadioButton rb = new RadioButton(context);
			// Each dot is 15 dp square with a 3 dp left gap, converted to pixels by
			// AppConfig.dpToPx.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(AppConfig.dpToPx(context, 15.0F),AppConfig.dpToPx(context, 15.0F));
			lp.setMargins(AppConfig.dpToPx(context, 3.0F), 0, 0, 0);
			rb.setLayoutParams(lp);
			rb.setButtonDrawable(R.drawable.kjb_lib_radio_bt_light1);
			// Dots only reflect the current page; tapping them cannot change it.
			rb.setClickable(false);
			radioGroup.addView(rb);
			radioButtons[i] = rb;
		}
		// Checks the dot for the starting page and clears the rest.
		updateIndicator(startIndex);
		
		// set up adapter
		ImagePagerAdapter adapter = new ImagePagerAdapter();
		// The adapter must be set before setCurrentItem so the pager can open on the start page.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// Checks the dot of the page at the left edge while scrolling. RadioGroup then
				// unchecks the previously checked child.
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
		// Fades the background out over 300 ms, and fill-after keeps it transparent afterwards.
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);    
		aa.setDuration(300L); 
		aa.setFillAfter(true);
		// 0.15s后关闭activity
		new Thread() {
			// A separate thread waits 150 ms and then finishes with no exit transition, so the
			// activity closes about halfway through the fade that is started just after the
			// thread.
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
	 * Builds pages on demand from imageUris; the key object for each page is its inflated layout.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		ImagePagerAdapter() {
		}
		
		@Override
		public int getCount() {
			return imageUris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the layout itself as the key, so equality matches a page to
			// its view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// No adapter state is kept across recreation, and restoreState ignores what it
			// receives.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the layout that instantiateItem added for this page.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(R.layout.kjb_lib_shwoioc_item, view, false);
			final PhotoDraweeView photoDraweeView = (PhotoDraweeView) imageLayout.findViewById(R.id.ioc);
			String uri = imageUris.get(position);
			// Turns the stored entry into a full URL through ImageUrls.buildUrl with an empty
			// third argument. The callbacks below repeat the same call.
			uri = ImageUrls.buildUrl(context, uri, "");
			
			ProgressBarDrawable hierarchyBuilder = new ProgressBarDrawable();
			hierarchyBuilder.setColor(-13312);
			// Replaces "_sl." and then "_sl2." with ".", so "p_sl.jpg" becomes "p.jpg". A URL with
			// neither marker stays equal to uri. This value is passed as the first URI and uri as
			// the second.
			String thumbUrl = uri.replace("_sl.","." ).replace("_sl2.","." );
			// Loads into the zoomable view with FIT_CENTER scaling and the progress bar drawable.
			// The listener enables long-press save when the final image arrives.
			ImageLoader.loadNetImageByWH(context,
					photoDraweeView, ImageLoader.toUri(thumbUrl), ImageLoader.toUri(uri),
					-1, -1, null, null, false, 0,
					0, 0, ScalingUtils.ScaleType.FIT_CENTER,
					hierarchyBuilder, new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
						@Override
						public void onFinalImageSet(String key, ImageInfo imageInfo,
								Animatable anim) {
							super.onFinalImageSet(key, imageInfo, anim);
							// Long-press save uses the full built URL, not thumbUrl.
							setupLongPressSave(imageInfo, photoDraweeView,
									ImageUrls.buildUrl(context, imageUris.get(position), ""));
						}
						
						@Override
						public void onFailure(String id, Throwable throwable) {
							super.onFailure(id, throwable);
							// On failure, swaps in a controller that loads only the full built
							// URL, reusing the old controller. It gets the same long-press setup
							// if it succeeds.
							com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
							controller.setUri(ImageLoader.toUri(ImageUrls.buildUrl(context, imageUris.get(position), "")));
							
							controller.setOldController(photoDraweeView.getController());
							controller.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<ImageInfo>(){
								@Override
								public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
									super.onFinalImageSet(id, info, anim);
									setupLongPressSave(info, photoDraweeView,
											ImageUrls.buildUrl(context, imageUris.get(position), ""));
								}
								
							});
							
							photoDraweeView.setController(controller.build());
						}
					});
			// Appended to the pager container; the same view is returned as the page key.
			view.addView(imageLayout);
			// Single taps on the photo are routed to this activity as its listener.
			photoDraweeView.setOnPhotoDraweeViewOneClickListener(ShowImageArrayActivity.this);
			return imageLayout;
		}

	}

	/**
	 * 点击屏幕关闭activity
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the main layout uses this listener, and it finishes at once without the fade.
			if (v.getId() == R.id.layout_main) {
				finish();
			}
		}
	};
	
	// 改变indicator
	private void updateIndicator(int index) {
		// Loops over the image count, which equals radioButtons.length. An index outside that
		// range leaves every dot unchecked.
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
		// Shows a cancelable menu with a single save item; nothing is written until that item is
		// chosen.
		new MenuDialog(context).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("保存", MenuDialog.ItemColor.Blue, new MenuDialog.OnItemClickListener() {
					@Override
					public void onItemClick(int which) {
						// Saving copies the file the image cache holds for uri. If none is cached,
						// the item does nothing and no toast appears.
						File file = ImageLoader.getCachedFile(uri);
						if (file != null) {
							// Target path is the save directory, then the given name, then ".jpg",
							// joined by plain concatenation.
							String distFile = DateUtils.getSaveDir(context) + fileName + ".jpg";
							boolean bresult = DateUtils.copyFile(file.getAbsolutePath(), distFile, true);
							// The boolean from copyFile selects either the failure toast or the
							// success toast showing the path.
							if(!bresult) Toast.makeText(context, context.getString(R.string.kjb_lib_save_fail), Toast.LENGTH_LONG).show();
							else Toast.makeText(context, context.getString(R.string.kjb_lib_already_save_to)+ distFile, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}
	
	/**
	 * 为图片添加长按的功能
	 */
	private void setupLongPressSave(ImageInfo imageInfo, final PhotoDraweeView photoDraweeView,
			final String uri) {
		Log.e("loadNetImageByWH", "onFinalImageSet");
		// 正式加载出来了图片才开启其长按事件。
		if (imageInfo != null) {
			// Passes the decoded width and height to the photo view before enabling the long
			// press. With null info, neither happens.
			photoDraweeView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
			// 开启长按弹出保存菜单的功能
			photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// File name is the current time in the pattern yyyyMMddhhmmss, giving fourteen
					// digits. Returning false leaves the long click unconsumed.
					saveImage(ShowImageArrayActivity.this, ImageLoader.toUri(uri), new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()));
					return false;
				}
			});
		}
	}
	
}
