/*
 * Binds a list of boards to rows built from the topic row layout. The board's name goes into the
 * title view and its description into the date view. Item ids are the boards' ids.
 */
package com.evdanix.duiba.kjb_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.qbankapp.R;

import java.util.ArrayList;

/** Rows of the boards: name and description. */
public class CategoryAdapter extends BaseAdapter {
	/**
	 * The caller's list is held, not copied; getList returns it, so changes made through it show
	 * after notifyDataSetChanged.
	 */
	private final ArrayList<CategoryAppType> categories;
	private final Context context;

	public CategoryAdapter(ArrayList<CategoryAppType> categories, Context context) {
		this.categories = categories;
		this.context = context;
	}

	public ArrayList<CategoryAppType> getList() {
		return categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CategoryAppType getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the board's id, so a click listener's id argument identifies the board
		// directly.
		return categories.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its two texts are set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kjb_item_my_topic, parent, false);
		}
		// The topic layout's title and date views serve as the board's name and description.
		CategoryAppType category = categories.get(position);
		((TextView) convertView.findViewById(R.id.kjb_item_topic_title_tv)).setText(category.getCategory());
		((TextView) convertView.findViewById(R.id.kjb_item_topic_date_tv)).setText(category.getCategoryDes());
		return convertView;
	}
}
