/*
 * Opens NewsDetailActivity with the tapped topic's id.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.entity.KjbTopic;

/** A tapped topic opens its detail. */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	TopicItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for header rows. Items that are not a KjbTopic, such as a
		// header or footer, do nothing.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof KjbTopic) {
			activity.startActivity(new Intent(activity, NewsDetailActivity.class)
					.putExtra("topicId", ((KjbTopic) item).getId()));
		}
	}
}
