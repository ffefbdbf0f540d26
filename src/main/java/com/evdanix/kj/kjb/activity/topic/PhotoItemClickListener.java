/*
 * Handles taps on the picture grid and tells the "add" cell from a picture by whether its picPath
 * is empty.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.activity.util.ShowLocalPicListActivity;

import java.util.ArrayList;

/** The "add" cell adds a picture; a picture opens the local picture viewer at it. */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final SendNewsActivity activity;

	PhotoItemClickListener(SendNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An empty or null picPath marks the cell that asks for a new picture.
		if (TextUtils.isEmpty(activity.pictures.get(position).getPicPath())) {
			activity.showPhotoPicker();
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		// Only entries with a path go to the viewer, so the add cell is left out.
		for (int i = 0; i < activity.pictures.size(); i++) {
			if (!TextUtils.isEmpty(activity.pictures.get(i).getPicPath())) {
				paths.add(activity.pictures.get(i).getPicPath());
			}
		}
		// The grid position becomes the viewer's start index, which matches the paths list only
		// while the add cell comes after every picture.
		activity.startActivity(new Intent(activity, ShowLocalPicListActivity.class)
				.putStringArrayListExtra("imgUriArray", paths).putExtra("vagerIndex", position));
	}
}
