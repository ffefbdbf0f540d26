/*
 * Gives the local viewer the same close-on-tap behaviour as ImageClickListener.
 */
package com.evdanix.kj.kjb.activity.util;

/** A tap beside the local picture closes the viewer. */
class LocalImageClickListener extends ImageClickListener {
	LocalImageClickListener(ShowLocalPicListActivity activity) {
		super(activity);
	}
}
