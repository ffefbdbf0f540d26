/*
 * Opens the login activity by its class name, with a new-task flag so a context that is not an
 * activity can start it; toLogin only forwards to login.
 */
package com.evdanix.kj.kjb;

import android.content.Context;
import android.content.Intent;

/** Sends a user who is not signed in to the app's login screen. */
public class LoginHelper {
	public static void login(Context context) {
		Intent intent = new Intent().setClassName(context, "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void toLogin(Context context) {
		login(context);
	}
}
