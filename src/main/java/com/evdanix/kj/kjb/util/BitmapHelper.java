/*
 * Provides one lazily made BitmapUtils shared by the whole forum, plus two helpers that shrink the
 * pictures a post adds.
 */
package com.evdanix.kj.kjb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.BitmapUtils;

/** The forum's one picture loader, and the bitmaps of the pictures a post adds. */
public class BitmapHelper {
	private static BitmapUtils bitmapUtils;

	/**
	 * synchronized, so two threads calling this for the first time cannot each create a loader.
	 */
	public static synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(Utils.getApp());
		}
		return bitmapUtils;
	}

	/** A picture file read at most about 1280 pixels on its longer side, or null when it cannot be read. */
	public static Bitmap decodeFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size. A 2560 x 1920 file gives 2560 / 1280 = 2 and is
		// read at 1280 x 960. For an unreadable file the size stays -1, the sample size becomes 1,
		// and the second decode returns null.
		options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 1280);
		return BitmapFactory.decodeFile(path, options);
	}

	/** A width x height thumbnail of the picture; margin pixels are left around it. */
	public static Bitmap createThumbnail(int width, int height, Bitmap source, int margin) {
		// The margin comes off both sides: 100 x 100 with margin 10 gives 80 x 80. The floor of 1
		// keeps createScaledBitmap from getting a zero size when the margin is too large.
		int w = Math.max(1, width - 2 * margin);
		int h = Math.max(1, height - 2 * margin);
		return Bitmap.createScaledBitmap(source, w, h, true);
	}
}
