/*
 * Colours an activity's status and navigation bars. The two enable methods only set flags, and
 * setStatusBarTintColor colours whichever bars are enabled at the moment it is called.
 */
package com.evdanix.kj.kjb.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status and navigation bars of an activity's window.
 */
public class SystemBarTintManager {
	private final Window window;
	private boolean statusBarTint;
	private boolean navigationBarTint;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTint = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTint = enabled;
	}

	public void setStatusBarTintColor(int color) {
		// Without this flag the window does not draw the colours given to the system bars.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (statusBarTint) {
			window.setStatusBarColor(color);
		}
		// The navigation bar gets the same colour as the status bar.
		if (navigationBarTint) {
			window.setNavigationBarColor(color);
		}
	}
}
