/*
 * Extends the older list view with a non-selectable text header that mirrors the refresh time set
 * on the base class. The two nested listener interfaces add no methods to OnRefreshLoadListener,
 * so both accept the same implementations.
 */
package com.evdanix.duiba.kjb_lib.view.xListView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evdanix.kj.kjb.view.OnRefreshLoadListener;

/**
 * The forum library's list: the older forum's paging list with a header row on top (so the rows
 * start at position 1) that tells when the list was last refreshed. Its listener is named
 * XListViewListener or IXListViewListener by the screens.
 */
public class XListView extends com.evdanix.kj.kjb.view.XListView {
	public interface XListViewListener extends OnRefreshLoadListener {
	}

	public interface IXListViewListener extends OnRefreshLoadListener {
	}

	private final TextView header;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xff999999);
		// null data and false isSelectable mean the header is never selected or clicked as a row,
		// yet it still takes adapter position 0.
		addHeaderView(header, null, false);
	}

	@Override
	public void setRefreshTime(String time) {
		super.setRefreshTime(time);
		// A null time becomes empty text.
		header.setText(TextUtils.isEmpty(time) ? "" : time);
	}

	/** Puts the footer back to its resting state after a page came or failed. */
	public void resetFooter() {
		// Delegates straight to the base list's stopLoadMore.
		stopLoadMore();
	}
}
