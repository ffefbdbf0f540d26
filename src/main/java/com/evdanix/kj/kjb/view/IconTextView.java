/*
 * Plain TextView subclass with the three usual constructors, so it can be made in code, inflated
 * from XML, or inflated with a default style attribute.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view used for the title bar's icon buttons; the icon is its text. */
public class IconTextView extends TextView {
	public IconTextView(Context context) {
		super(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
