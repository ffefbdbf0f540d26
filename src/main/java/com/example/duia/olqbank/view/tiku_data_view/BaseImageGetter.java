/*
 * Base for Html.ImageGetter classes: each subclass loads a Drawable and passes it to fit, which
 * sets its bounds within maxWidth.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/** Finds the pictures of a question's text; each is shown at most maxWidth wide, keeping its shape. */
public abstract class BaseImageGetter implements Html.ImageGetter {
    protected final Context context;
    /**
     * -1 means no limit: until setMaxWidth is given a positive value, pictures keep their own
     * width.
     */
    protected int maxWidth = -1;

    protected BaseImageGetter(Context context) {
        this.context = context;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /** Sets the drawable's bounds: its own size, scaled down to maxWidth when wider. */
    protected Drawable fit(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size reports -1; flooring at 1 still gives it a tiny box
        // and keeps the division below from dividing by zero.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        if (maxWidth > 0 && width > maxWidth) {
            // Height is scaled while width still holds the old value: 800x600 with maxWidth 400
            // becomes 400x300, and integer division rounds down.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
