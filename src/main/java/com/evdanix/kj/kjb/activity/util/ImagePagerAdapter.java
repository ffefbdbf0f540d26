/*
 * Pages over the activity's imageUris. Each ZoomableImageView is built once and kept in imageCache
 * by position, so a page scrolled back to reuses its view instead of loading again.
 */
package com.evdanix.kj.kjb.activity.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.kj.kjb.view.ZoomableImageView;

/** One zoomable page a picture from the net, loaded through the viewer's BitmapUtils. */
class ImagePagerAdapter extends PagerAdapter {
	private final ShowImageArrayActivity activity;

	ImagePagerAdapter(ShowImageArrayActivity activity) {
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
		// destroyItem removes cached views from the container but keeps them, so the same view is
		// added back later.
		ZoomableImageView image = activity.imageCache.get(position);
		if (image == null) {
			image = new ZoomableImageView(activity);
			image.setImageViewerListener(activity);
			// The viewer activity serves as the view's listener, and bitmapUtils loads the URI
			// into the view.
			activity.bitmapUtils.display(image, activity.imageUris.get(position));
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
