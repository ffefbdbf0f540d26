/*
 * Shows one image from a URL full screen in a zoomable view, starting from a rectangle passed in
 * the launching intent's extras. onCreate reads that position and size, shifts the position by
 * fixed dp offsets, hands the bounds to the view, and lets xUtils load the bitmap over a
 * placeholder icon. A back press plays the view's return animation and closes the activity only
 * when the view reports state 2.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.example.app.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class ShowImageActivity extends Activity {
	ZoomImageView imageView = null;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig;
	private Context context;
	private int offsetX;
	private int offsetY;
	private int imageWidth;
	private int imageHeight;

	public ShowImageActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 61 dp gives 61*1.5+0.5 = 92.
	 */
	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		offsetX = this.getIntent().getIntExtra("locationX", 0);
		offsetY = this.getIntent().getIntExtra("locationY", 0);
		imageWidth = this.getIntent().getIntExtra("width", 0);
		imageHeight = this.getIntent().getIntExtra("height", 0);
		// Missing extras default to 0, so the bounds then start at just these 61 dp and 3 dp
		// offsets.
		offsetY = offsetY + this.dpToPx(this, 61);
		offsetX = offsetX + this.dpToPx(this, 3);
		context = ShowImageActivity.this;
		bitmapUtils = new BitmapUtils(context);
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 uses 2 bytes per pixel, and the size cap of one screen limits the memory of the
		// decoded bitmap.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		String url_string = this.getIntent().getStringExtra("url_string");
		imageView = new ZoomImageView(this);
		imageView.setBounds(imageWidth, imageHeight, offsetX, offsetY);
		imageView.enableZoom();
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layout);
		// The launcher icon shows until bitmapUtils.display puts the loaded image in its place.
		imageView.setImageResource(R.drawable.ic_launcher);
		bitmapUtils.display(imageView, url_string);
		setContentView(imageView);

	}

	@Override
	public void onBackPressed() {
		// Finishing waits for the listener so the back animation can play first.
		imageView.setOnTransformListener(new ZoomImageView.OnTransformListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onTransform(int state) {
				if (state == 2) {
					ShowImageActivity.this.finish();
				}
			}
		});
		imageView.animateBack();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// Passing 0, 0 turns off the window exit animation when the activity closes.
			overridePendingTransition(0, 0);
		}
	}
}
