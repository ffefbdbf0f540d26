/*
 * Extends WebView so one listener learns whether a scroll ended at the page bottom, at the top, or
 * in between. Each scroll change is checked in that order and goes to exactly one of the three
 * listener methods; only the in-between case gets the offset change.
 */
package com.evdanix.posters.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import kotlin.math.abs

class PosterWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var mOnScrollChangeListener: OnScrollChangeListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Content height is scaled to view pixels before comparing. For example, 1000 × 1.5 = 1500
        // against a height of 600 plus scrollY 900 gives 0, which is under 1, so onPageEnd fires.
        if (abs((this.contentHeight * this.scale - (this.height + this.scrollY))) < 1) {
            mOnScrollChangeListener?.onPageEnd(l, t, oldl, oldt)
        } else if (0 == this.scrollY) {
            mOnScrollChangeListener?.onPageTop(l, t, oldl, oldt)
        } else {
            mOnScrollChangeListener?.onScroll(l - oldl, t - oldt)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    interface OnScrollChangeListener {
        fun onScroll(dx: Int, dy: Int)
        fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
