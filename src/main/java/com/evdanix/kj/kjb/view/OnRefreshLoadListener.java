/*
 * Callback pair that XListView calls from startRefresh and startLoadMore.
 */
package com.evdanix.kj.kjb.view;

/** What an XListView asks for: the first page again, or the next page. */
public interface OnRefreshLoadListener {
	void onRefresh();

	void onLoadMore();
}
