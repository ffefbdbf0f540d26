/*
 * A FrameLayout that takes horizontal drags from its children once they pass the touch slop. When
 * the finger lifts, it opens or closes by shifting its second child left by the first child's
 * width. The down position saved in onInterceptTouchEvent is the point onTouchEvent measures from,
 * so both must see the same gesture.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A home module row that slides left to show the drawer behind it (the first child; the row is the
 * second). A swipe left opens it, a swipe right closes it; only while swiping is enabled.
 */
public class ErrorSubjectView extends FrameLayout {
    /**
     * The system's scaled distance a finger must travel before a move counts as a drag; it is used
     * both for intercepting and for choosing open or closed.
     */
    private final int touchSlop;
    private boolean swipeEnable;
    private boolean expanded;
    private float downX;
    private OnExpandListener onExpandListener;

    public interface OnExpandListener {
        void onExpand();
    }

    public ErrorSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        View row = getChildAt(1);
        // The row moves left by the drawer's full width, so a 240 px drawer gives -240. Before
        // layout the width is 0 and the row does not move, and both children must exist.
        row.setTranslationX(expanded ? -getChildAt(0).getWidth() : 0);
        // The listener hears only openings, and hears every setExpanded(true), even when the row
        // is already open.
        if (expanded && onExpandListener != null) {
            onExpandListener.onExpand();
        }
    }

    public void collapse() {
        setExpanded(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Saved on every down, so a later move or up is measured from the start of this
            // gesture.
            downX = event.getX();
        }
        // Takes the gesture from the children only for a move wider than the slop in either
        // direction, e.g. 20 px against a slop of 16; taps and short moves still reach the row's
        // own click handlers.
        return swipeEnable && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A left drag opens and a right drag closes, each only from the opposite state, so a
            // drag toward the current state does nothing.
            if (dx < -touchSlop && !expanded) {
                setExpanded(true);
            } else if (dx > touchSlop && expanded) {
                collapse();
            }
        }
        // Returning swipeEnable keeps the rest of the gesture only while swiping is on; otherwise
        // the events go back to the parent.
        return swipeEnable;
    }
}
