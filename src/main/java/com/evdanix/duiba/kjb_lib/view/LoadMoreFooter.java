/*
 * A centred TextView whose text follows the loading state: startLoading shows the loading text,
 * and stopLoading restores the idle text or, after setNoMore, the end text.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The "more" row under a list: tapped, it shows that it loads; it says when nothing more comes. */
public class LoadMoreFooter extends TextView {
	private boolean noMore;

	public LoadMoreFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setText("查看更多");
	}

	public void startLoading() {
		setText("加载中…");
	}

	public void stopLoading() {
		setText(noMore ? "没有更多了" : "查看更多");
	}

	public void setNoMore() {
		// noMore is never cleared, so from here on the footer stays disabled and shows the end
		// text.
		noMore = true;
		setEnabled(false);
		stopLoading();
	}
}
