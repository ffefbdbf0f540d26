/*
 * Pages over the local viewer's file paths. Each file is decoded once, subsampled to fit roughly
 * within the screen, and its ZoomableImageView is kept in imageCache by position. destroyItem only
 * detaches the view, so a page scrolled back to is shown again without decoding the file a second
 * time.
 */
package com.evdanix.kj.kjb.activity.util;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.kj.kjb.view.ZoomableImageView;

/** One zoomable page a picture file, scaled down to about the screen's size. */
class LocalImagePagerAdapter extends PagerAdapter {
	private final ShowLocalPicListActivity activity;

	LocalImagePagerAdapter(ShowLocalPicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageUris.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomableImageView image = activity.imageCache.get(position);
		if (image == null) {
			image = new ZoomableImageView(activity);
			image.setImageViewerListener(activity);
			String path = activity.imageUris.get(position);
			// The first pass reads only the file's dimensions and decodes no pixels.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The sample size is the larger whole-number ratio of image to screen. A 4000x3000
			// file on a 1080x1920 screen gives max(3, 1) = 3, while a file smaller than the screen
			// in both sides stays at 1.
			options.inSampleSize = Math.max(1, (int) Math.max(bounds.outWidth / activity.screenWidth,
					bounds.outHeight / activity.screenHeight));
			image.setImageBitmap(BitmapFactory.decodeFile(path, options));
			activity.imageCache.put(position, image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
