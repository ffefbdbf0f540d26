/*
 * Lists forum boards, reusing the topic-row layout: the title line shows the board name and the
 * date line shows its description. The list is held by reference, so changes made to it appear
 * after notifyDataSetChanged.
 */
package com.evdanix.kj.kjb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.entity.KjbCategory;

import java.util.List;

/** The boards of the forum home: name and description. */
class CategoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<KjbCategory> categories;

	CategoryAdapter(Context context, List<KjbCategory> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public KjbCategory getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the board's own id, not its position.
		return categories.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.kjb_item_my_topic, parent, false);
		}
		KjbCategory category = categories.get(position);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_title_tv)).setText(category.getCategory());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_date_tv)).setText(category.getCategoryDes());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_reply_tv)).setText("");
		return convertView;
	}
}
