/*
 * A click listener for the topic list that dispatches on the view id.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.Intent;
import android.view.View;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LoginHelper;
import com.evdanix.kj.kjb.api.UserSession;

/**
 * Back closes the board; the write button opens the topic editor for the board (after login); the
 * teacher filter goes back to all teachers and reloads.
 */
class TopicClickListener implements View.OnClickListener {
	private final TopicListActivity activity;

	TopicClickListener(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.bar_back) {
			activity.finish();
		} else if (id == IdRes.shaixuan_news_foot) {
			// A user id of 0 means no one is logged in, so the login screen opens instead of the
			// editor.
			if (UserSession.getUserId() == 0) {
				LoginHelper.toLogin(activity);
			} else {
				// The board's categoryId is passed to the editor under "category".
				activity.startActivity(new Intent(activity, SendNewsActivity.class)
						.putExtra("category", activity.categoryId));
			}
		} else if (id == IdRes.shaixuan_teacher_layout) {
			// A teacher id of "0" selects all teachers. The page goes back to 1, so PageHandler
			// replaces the list rather than appending to it.
			activity.teacherId = "0";
			activity.pageNo = 1;
			activity.showProgressDialog();
			activity.loadTopics();
		}
	}
}
