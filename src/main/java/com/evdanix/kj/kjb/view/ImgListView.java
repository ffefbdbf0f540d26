/*
 * ListView that builds its own UserHeaderView and adds it as the first, non-selectable row;
 * setUser forwards to that header.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evdanix.kj.kjb.entity.User;

/** A list under a user's header (picture and name). */
public class ImgListView extends ListView {
	private final UserHeaderView header;

	public ImgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new UserHeaderView(context);
		// The header is added in the constructor, before any adapter, and it takes list position
		// 0, so item positions start after it.
		addHeaderView(header, null, false);
	}

	public void setUser(User user) {
		header.setUser(user);
	}

	public UserHeaderView getHeader() {
		return header;
	}
}
