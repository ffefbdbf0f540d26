/*
 * Callback that ZoomableImageView calls on a confirmed single tap.
 */
package com.evdanix.kj.kjb.view;

/** A picture viewer that a tap on the picture closes. */
public interface ImageViewerListener {
	void fadeOutAndClose();
}
