/*
 * A plain TextView with its two usual constructors, so layouts can name it; all text and drawing
 * come from TextView.
 */
package com.example.duia.olqbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title-bar button drawn as text (its icon glyph or word). */
public class IconTextView extends TextView {
    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
