/*
 * Reads the row through the list view rather than by index, and ignores items that are not
 * collections. In edit mode it records the row as the adapter's selected item for the confirm
 * popup; otherwise it opens the topic detail by the collection's id.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.kj.kjb.entity.MyCollect;

/** A tapped collection opens its topic; in edit mode it asks whether to cancel the collection. */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
	private final MyCollectActivity activity;

	CollectItemClickListener(MyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof MyCollect)) {
			return;
		}
		if (activity.editMode) {
			activity.collectAdapter.selected = (MyCollect) item;
			activity.showConfirmPopup();
		} else {
			activity.startActivity(new Intent(activity, NewsDetailActivity.class)
					.putExtra("topicId", ((MyCollect) item).getId()));
		}
	}
}
