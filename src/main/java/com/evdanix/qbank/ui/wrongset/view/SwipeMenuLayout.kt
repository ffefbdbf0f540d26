/*
 * Shows the menu by scrolling the whole layout horizontally: scrollX runs from 0 (closed) to
 * menuWidth (open). onMeasure sums the menu's width. onInterceptTouchEvent takes the gesture from
 * the children once the finger moves sideways past the touch slop. onTouchEvent then follows the
 * finger and settles at one end when it lifts.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * A list row whose first child is the content and whose other children are the menu, laid out to
 * the right of it: a swipe to the left opens the menu, a swipe to the right closes it. The wrong
 * and collection sets turn swiping off while points are chosen for export (setSwipeEnable).
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var swipeEnable = true
    /**
     * Sum of the widths of every child after the first, recomputed on each measure. It is the
     * furthest the row can scroll.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
        if (!enable) scrollTo(0, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row takes the content's height. Child 0 is measured first, so the menu children can
        // be given that height.
        var height = 0
        menuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                height = child.measuredHeight
            } else {
                // Each menu child picks its own width and gets exactly the content's height, so
                // every button is as tall as the row.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
                menuWidth += child.measuredWidth
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The content fills the row's width and the menu children follow to its right, off
            // screen until scrolled in. A 1080 px row with a 200 px menu places the menu at 1080
            // to 1280.
            val width = if (i == 0) r - l else child.measuredWidth
            child.layout(left, 0, left + width, b - t)
            left += width
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With swiping off, touches reach the children as usual.
        if (!swipeEnable) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                // Once dragging starts, the parent is asked not to intercept, so a slight vertical
                // drift does not hand the gesture to it.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return super.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger left makes lastX minus ev.x positive, which scrolls the menu
                // in. The clamp keeps the row between closed and fully open.
                scrollTo((scrollX + (lastX - ev.x).toInt()).coerceIn(0, menuWidth), 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // past half of the menu it opens, else it closes
                scrollTo(if (scrollX > menuWidth / 2) menuWidth else 0, 0)
                // Cleared so the next gesture has to pass the slop again.
                dragging = false
            }
        }
        return true
    }
}
