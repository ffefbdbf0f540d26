/*
 * Builds a bottom-anchored Dialog of stacked text rows. builder() must come first, since it
 * creates the dialog and its container. setCancelable, setCanceledOnTouchOutside and addItem can
 * then follow in any order, and show() comes last: it appends the Cancel row and displays the
 * dialog. Every row dismisses the dialog before its item's listener runs.
 */
package com.evdanix.duiba.kjb_lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A menu that rises from the bottom: its items, in their colours, then Cancel. */
public class MenuDialog {
	public enum ItemColor {
		Blue(0xff037bff), Red(0xfffd4a2e);

		/**
		 * ARGB colour applied to the item's text.
		 */
		final int color;

		ItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout items;

	public MenuDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any other method here, because they all use dialog or items, which are null
	 * until then.
	 */
	public MenuDialog builder() {
		dialog = new Dialog(context);
		// requestWindowFeature must come before setContentView, or it throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		items.setBackgroundColor(0xffffffff);
		dialog.setContentView(items);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
		}
		return this;
	}

	public MenuDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public MenuDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Items are numbered from 1 in the order they are added. */
	public MenuDialog addItem(String text, ItemColor color, final OnItemClickListener listener) {
		// The number comes from the rows already added, so the first item is 1 and the third is 3;
		// Cancel is added only in show, so it never shifts these numbers.
		final int which = items.getChildCount() + 1;
		// A null colour falls back to Blue.
		TextView item = row(text, (color == null ? ItemColor.Blue : color).color);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then calls the listener, which may be null.
				dialog.dismiss();
				if (listener != null) {
					listener.onItemClick(which);
				}
			}
		});
		items.addView(item);
		return this;
	}

	/**
	 * Each call appends another Cancel row, so call this once per builder().
	 */
	public void show() {
		TextView cancel = row("取消", 0xff333333);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		items.addView(cancel);
		dialog.show();
	}

	private TextView row(String text, int color) {
		TextView row = new TextView(context);
		// 14dp converted to pixels, on every side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setGravity(Gravity.CENTER);
		// The one-argument setTextSize uses sp, so 18 scales with the user's font size.
		row.setTextSize(18);
		row.setTextColor(color);
		row.setText(text);
		return row;
	}
}
