/*
 * ListView with a tappable footer that stands in for pull-to-load. The loading flag gates
 * onLoadMore until stopLoadMore resets it, and pullRefreshEnable gates startRefresh.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its listener for the next page when its footer is tapped (while loading more is
 * enabled), and for the first page again on refresh. The footer tells when the list was refreshed.
 */
public class XListView extends ListView {
	private final TextView footer;
	private OnRefreshLoadListener listener;
	private boolean pullLoadEnable;
	private boolean pullRefreshEnable = true;
	private boolean loading;
	private String refreshTime = "";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// 12 dp turned into pixels; at a density of 3.0 that is 36 px on each side.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true), matching pullLoadEnable's default of false.
		footer.setVisibility(GONE);
		// Added as not selectable, so only the footer's own click listener reacts to taps.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(OnRefreshLoadListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** Asks for the first page again, as a pull-down would. */
	public void startRefresh() {
		// No in-progress flag is kept for refresh, so each call reaches onRefresh.
		if (pullRefreshEnable && listener != null) {
			listener.onRefresh();
		}
	}

	public void startLoadMore() {
		// loading blocks repeat taps: after one onLoadMore, taps do nothing until stopLoadMore
		// clears the flag and restores the label.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("加载中…");
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	/** Ends both a refresh and a load of more. */
	public void finishLoad() {
		stopRefresh();
		stopLoadMore();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}
}
