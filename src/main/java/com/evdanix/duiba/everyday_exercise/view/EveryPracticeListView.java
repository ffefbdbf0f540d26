/*
 * Gives the exercise screens their own name for the forum library's XListView and its
 * refresh-and-load listener, with no behaviour added.
 */
package com.evdanix.duiba.everyday_exercise.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;

/** The exercise home's list: the forum library's refreshing list. */
public class EveryPracticeListView extends XListView {
	/**
	 * Empty, so an implementer gets exactly OnRefreshLoadListener's callbacks.
	 */
	public interface ListLoadListener extends OnRefreshLoadListener {
	}

	public EveryPracticeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
