/*
 * Inflates the kjb_user_header layout into itself and keeps its picture and name views; setUser
 * fills them from a User.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.entity.User;

/** A user's picture and name at the top of the user's page; what is not known yet stays as it was. */
public class UserHeaderView extends LinearLayout {
	private final ImageView picture;
	private final TextView name;

	public UserHeaderView(Context context) {
		super(context);
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById can find them.
		LayoutInflater.from(context).inflate(LayoutRes.kjb_user_header, this, true);
		picture = (ImageView) findViewById(IdRes.kjb_user_header_iv);
		name = (TextView) findViewById(IdRes.kjb_user_header_name_tv);
	}

	public void setUser(User user) {
		if (user == null) {
			return;
		}
		// An empty name or picture URL leaves the current view content as it is, so a partial User
		// never clears earlier data.
		if (!TextUtils.isEmpty(user.getUsername())) {
			name.setText(user.getUsername());
		}
		if (!TextUtils.isEmpty(user.getPicUrl())) {
			// Glide gets the application context, so the load is tied to the app's lifecycle and
			// not to any Activity's.
			Glide.with(getContext().getApplicationContext()).load(user.getPicUrl()).into(picture);
		}
	}
}
