/*
 * Holds the rows' items and notifies the list after each change. Subclasses supply getView. Each
 * second name only forwards to its first.
 */
package com.evdanix.duiba.kjb_lib.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's rows over a list of items; subclasses make the views. The screens name its calls
 * getData/getList, addData/addList and clearData/clear.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	private final ArrayList<T> data;

	public ListBaseAdapter(ArrayList<T> data) {
		// Null becomes a new empty list; otherwise the caller's list is held, so changes made
		// through either show here.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public ArrayList<T> getData() {
		return data;
	}

	public ArrayList<T> getList() {
		return data;
	}

	public void addData(List<T> more) {
		// addAll throws on a null list; an empty one adds nothing but still notifies.
		data.addAll(more);
		notifyDataSetChanged();
	}

	public void addList(List<T> more) {
		addData(more);
	}

	public void clearData() {
		data.clear();
		notifyDataSetChanged();
	}

	public void clear() {
		clearData();
	}

	public void removeItem(int position) {
		// Removes by index, so an index out of range throws.
		data.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the ids of later rows shift when a row is removed.
		return position;
	}
}
