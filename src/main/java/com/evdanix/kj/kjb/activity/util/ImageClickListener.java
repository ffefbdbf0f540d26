/*
 * Closes the image viewer on any click by calling fadeOutAndClose on the ImageViewerListener it
 * was given.
 */
package com.evdanix.kj.kjb.activity.util;

import android.view.View;

import com.evdanix.kj.kjb.view.ImageViewerListener;

/** A tap beside the picture closes the viewer. */
class ImageClickListener implements View.OnClickListener {
	private final ImageViewerListener viewer;

	ImageClickListener(ImageViewerListener viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		viewer.fadeOutAndClose();
	}
}
