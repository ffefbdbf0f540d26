/*
 * A TextView subclass that adds nothing but the three standard constructors, giving the question
 * body views a common TextView parent.
 */
package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base of the question body views: a plain text view, its text set by the body view below it.
 */
public class QbankTiTitleBodyTextViewBase extends TextView {
    public QbankTiTitleBodyTextViewBase(Context context) {
        super(context);
    }

    public QbankTiTitleBodyTextViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style-attribute constructor, used when a subclass or theme supplies a default style.
     */
    public QbankTiTitleBodyTextViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
