/*
 * Base for single-choice popups: a white ListView of plain text rows in a full-width PopupWindow.
 * A tap passes the row's index to the subclass's onChosen, then dismisses the popup. Subclasses
 * build names in the same order as their own lists, so the index maps straight back to the chosen
 * object.
 */
package com.evdanix.duiba.kjb_lib.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/** A full-width list of names dropped below its anchor; a choice goes to onChosen and closes it. */
public abstract class ListChoicePopup extends PopupWindow {

	protected ListChoicePopup(Context context, List<String> names) {
		super(context);
		ListView list = new ListView(context);
		list.setBackgroundColor(0xffffffff);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChosen(position);
				dismiss();
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set because PopupWindow on older Android versions dismisses on
		// an outside touch only when it has one; together with focus, this lets back and outside
		// taps close it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Called before dismiss, with a 0-based position into the names list.
	 */
	protected abstract void onChosen(int position);
}
