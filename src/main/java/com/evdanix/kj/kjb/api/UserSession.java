/*
 * Holds the current forum user in static fields for the whole process. setUserId changes the id
 * and drops a cached User when the id differs. getUser rebuilds the User on demand, from the local
 * database or from the id alone.
 */
package com.evdanix.kj.kjb.api;

import android.content.Context;

import com.evdanix.kj.kjb.db.UserDao;
import com.evdanix.kj.kjb.entity.User;

/**
 * The forum user of this run: the id the host resolved (0 when nobody is signed in) and the user
 * row cached for it.
 */
public class UserSession {
	private static int userId;
	private static User user;

	public static int getUserId() {
		return userId;
	}

	public static void setUserId(int id) {
		// Only a changed id clears the user, so setting the same id keeps the row already loaded.
		if (userId != id) {
			user = null;
		}
		userId = id;
	}

	/**
	 * Loads the cached user, or starts one for the current id in app type 9, the type the host
	 * application gives the forum.
	 */
	public static void init(Context context) {
		User cached = UserDao.selectUser();
		// When there is no stored row, or it belongs to another id, a fresh User holding just the
		// id and app type replaces it.
		if (cached == null || cached.getId() != userId) {
			cached = new User();
			cached.setId(userId);
			cached.setApp_type(9);
		}
		user = cached;
	}

	public static User getUser() {
		if (user == null) {
			init(null);
		}
		return user;
	}

	public static User getCurrentUser() {
		return getUser();
	}
}
