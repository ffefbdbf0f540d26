/*
 * Binds collected topics into the shared row layout: the title, then author and date, then either
 * the reply count or, in edit mode, the cancel label. editMode and selected are set from outside
 * by CollectClickListener and CollectItemClickListener. items is the adapter's own list, which
 * CollectActionHandler edits.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.entity.MyCollect;

import java.util.List;

/** Rows of collected topics; in edit mode each row offers to cancel the collection. */
class CollectAdapter extends BaseAdapter {
	private final MyCollectActivity activity;
	final List<MyCollect> items;
	private final Context context;
	/**
	 * A copy of the activity's editMode; both must be flipped together for the rows to change.
	 */
	boolean editMode;
	/** The row whose collection the confirm popup is about. */
	MyCollect selected;

	CollectAdapter(MyCollectActivity activity, List<MyCollect> items, Context context, boolean editMode) {
		this.activity = activity;
		this.items = items;
		this.context = context;
		this.editMode = editMode;
	}

	/**
	 * Appends and refreshes; the caller adds the same page to activity.collections separately.
	 */
	void addItems(List<MyCollect> more) {
		items.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MyCollect getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutRes.kjb_item_my_topic, parent, false);
		}
		// The date line is the user name, two spaces, then the date.
		MyCollect collect = items.get(position);
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_title_tv)).setText(collect.getTitle());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_date_tv)).setText(collect.getUserName() + "  " + collect.getDate());
		((TextView) convertView.findViewById(IdRes.kjb_item_topic_reply_tv))
				.setText(editMode ? activity.getString(StringRes.cancel_collect) : String.valueOf(collect.getReplyNum()));
		return convertView;
	}
}
