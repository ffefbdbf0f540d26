/*
 * Wraps a swappable drawable so a span can hold one object while its content changes, forcing the
 * content to a fixed size and an optional tint.
 */
package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class ResizableDrawable(defaultDraw: Drawable, private val mWidth: Int, private val mHeight: Int, private val mColor: Int) : BitmapDrawable() {

    private var wrappedDrawable: Drawable? = null

    init {
        setDrawable(defaultDraw)
    }


    /**
     * A zero width or height falls back to the drawable's intrinsic one; for example, mWidth 0 and
     * mHeight 200 on a 300x150 image give bounds of 300x200. Both this wrapper and the content get
     * the same bounds.
     */
    fun setDrawable(drawable: Drawable) {
        wrappedDrawable = drawable
        wrappedDrawable?.run {
            // Clearing the callback stops the content's own invalidations from reaching its
            // previous host.
            callback = null
            setBounds(0, 0,
                    if (mWidth == 0) drawable.intrinsicWidth else mWidth,
                    if (mHeight == 0) drawable.intrinsicHeight else mHeight)

            this@ResizableDrawable.setBounds(0, 0,
                    if (mWidth == 0) drawable.intrinsicWidth else mWidth,
                    if (mHeight == 0) drawable.intrinsicHeight else mHeight)

            if (mColor != 0) {
                wrappedDrawable?.colorFilter = PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP)
            }
        }

    }

    override fun draw(canvas: Canvas) {
        try {
            wrappedDrawable?.draw(canvas)
        } catch (e: Exception) {
        }
    }
}
