package com.evdanix.kj.kjb.util;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.BitmapUtils;

/** The forum's one picture loader. */
public class BitmapHelper {
	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(Utils.getApp());
		}
		return bitmapUtils;
	}
}
