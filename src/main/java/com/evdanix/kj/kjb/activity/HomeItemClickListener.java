/*
 * Opens the tapped board's topic list, passing its id, name and type and a flag to show the send
 * button. The position indexes activity.categories directly, so that list must match the adapter's
 * rows; the position is also kept on the activity.
 */
package com.evdanix.kj.kjb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.activity.topic.TopicListActivity;
import com.evdanix.kj.kjb.entity.KjbCategory;

/** A tapped board opens its topic list. */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KjbCategory category = activity.categories.get(position);
		activity.position = position;
		activity.startActivity(new Intent(activity, TopicListActivity.class)
				.putExtra("categoryID", category.getId()).putExtra("category", category.getCategory())
				.putExtra("type", category.getType()).putExtra("IsShowSendBt", true));
	}
}
