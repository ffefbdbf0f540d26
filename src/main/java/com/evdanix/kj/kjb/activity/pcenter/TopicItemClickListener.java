/*
 * Opens the detail screen for the tapped row's topic, passing its id as topicId. The row is read
 * through the list view, and anything that is not a MyTopic is ignored.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.kj.kjb.entity.MyTopic;

/** A tapped topic opens its detail. */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	private final MyTopicActivity activity;

	TopicItemClickListener(MyTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MyTopic) {
			activity.startActivity(new Intent(activity, NewsDetailActivity.class)
					.putExtra("topicId", ((MyTopic) item).getId()));
		}
	}
}
