/*
 * Pairs a picture path with its thumbnail. Both are final, so an entry is replaced rather than
 * changed.
 */
package com.evdanix.kj.kjb.entity;

import android.graphics.Bitmap;

/** A picture to post: its file (empty for the "add" cell) and its thumbnail. */
public class SendPicEntity {
	private final String picPath;
	private final Bitmap bitmap;

	public SendPicEntity(String picPath, Bitmap bitmap) {
		this.picPath = picPath;
		this.bitmap = bitmap;
	}

	public String getPicPath() {
		return picPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
