/*
 * Checks connectivity by delegating to DisplayUtils.isNetworkAvailable.
 */
package com.evdanix.kj.kjb.util;

import android.content.Context;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
		return DisplayUtils.isNetworkAvailable(context);
	}
}
