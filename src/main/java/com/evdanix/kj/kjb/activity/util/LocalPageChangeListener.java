/*
 * Checks the local viewer's dots through ImagePageChangeListener, using the activity's dots array.
 */
package com.evdanix.kj.kjb.activity.util;

/** The dot of the shown local picture is checked. */
class LocalPageChangeListener extends ImagePageChangeListener {
	LocalPageChangeListener(ShowLocalPicListActivity activity) {
		super(activity.dots);
	}
}
