/*
 * EditText subclass that moves the cursor to the end of the text each time setText puts new text
 * in.
 */
package com.evdanix.kj.kjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field whose cursor goes to the end whenever its text is set. */
public class AutoCursorEdiText extends EditText {
	public AutoCursorEdiText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// The text is read after super has stored it, so the length is that of the new text.
		setSelection(getText().length());
	}
}
