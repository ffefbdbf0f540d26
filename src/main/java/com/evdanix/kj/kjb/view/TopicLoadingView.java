/*
 * Plain ProgressBar subclass with the layout-inflation constructor only, for use in XML.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner a topic list shows while its first page loads. */
public class TopicLoadingView extends ProgressBar {
	public TopicLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
