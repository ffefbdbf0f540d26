/*
 * WebView subclass that turns on a software layer in its constructor.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The topic page's web view; drawn in software so the page does not flicker while it scrolls. */
public class WebViewDontShan extends WebView {
	public WebViewDontShan(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LAYER_TYPE_SOFTWARE turns off hardware acceleration for this view only.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
}
