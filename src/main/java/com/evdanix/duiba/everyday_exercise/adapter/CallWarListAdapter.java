/*
 * Shows each user as one padded name line; a null list counts as empty.
 */
package com.evdanix.duiba.everyday_exercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList;

import java.util.List;

/** The users of a paper that can be called to a duel, by name. */
public class CallWarListAdapter extends BaseAdapter {
	private final Context context;
	private final List<EveryPraticeCallWarList> users;

	public CallWarListAdapter(Context context, List<EveryPraticeCallWarList> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view only when it is a TextView, which is all this adapter ever
		// returns.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setPadding(30, 30, 30, 30);
		text.setTextColor(0xFF333333);
		text.setText(users.get(position).getUsername());
		return text;
	}
}
