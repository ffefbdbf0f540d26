/*
 * Builds the forum's User from the host app's AppConfig session values, on every call.
 */
package com.evdanix.duiba.kjb_lib;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.duiba.kjb_lib.util.AppConfig;

/** The forum's signed-in user, as the host's session holds it. */
public class KjbUserHelper {
	/** null when nobody is signed in. */
	public static User getUser(Context context) {
		if (!AppConfig.isLoggedIn(context)) {
			return null;
		}
		// Made new on each call, so it reflects the sign-in as it stands at the time of the call
		// and is not cached.
		User user = new User();
		user.setId(AppConfig.getUserId(context));
		user.setUsername(AppConfig.getUserName(context));
		user.setPicUrl(AppConfig.getUserAvatar(context));
		return user;
	}
}
