/*
 * Shows each entry of the activity's pictures list as a bare ImageView holding that entry's
 * bitmap. The adapter keeps no list of its own, so changes to pictures show after
 * notifyDataSetChanged.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The thumbnails of the pictures to post, the "add" cell last. */
class PhotoGridAdapter extends BaseAdapter {
	private final SendNewsActivity activity;
	private final Context context;

	PhotoGridAdapter(SendNewsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is an ImageView; otherwise a new one is made from
		// the context.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setImageBitmap(activity.pictures.get(position).getBitmap());
		return image;
	}
}
