/*
 * Plain EditText subclass with only the layout-inflation constructor, so it can be declared in
 * XML.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The text field that faces from the face panel are typed into. */
public class FaceEdiText extends EditText {
	public FaceEdiText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
