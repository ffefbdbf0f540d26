/*
 * Frame layout that contains one full-size inner frame and moves itself under the finger. On touch
 * down it stores the finger's offset from its own position; on each move it repositions through
 * smallWindowXYUtils, which keeps it inside the parent.
 */
package com.evdanix.living_sdk.living.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖动的小窗：里面的gsviewgroup_small放视频(或课件)，手指拖动时跟随移动，不会拖出父布局。
 */
public class CustomGSPPT extends FrameLayout {

    private final FrameLayout gsviewgroup_small;
    private float downX, downY;

    public CustomGSPPT(Context context) {
        this(context, null);
    }

    public CustomGSPPT(Context context, AttributeSet attrs) {
        super(context, attrs);
        gsviewgroup_small = new FrameLayout(context);
        addView(gsviewgroup_small, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getGsviewgroup_small() {
        return gsviewgroup_small;
    }

    /** 把view放到(x, y)，限制在父布局内 */
    public void smallWindowXYUtils(int x, int y, View view) {
        View parent = (View) view.getParent();
        // If the view is wider than its parent, the limit becomes 0 and the view pins to the left
        // edge. For example, a 1080 parent and a 300 view allow x from 0 to 780. Without a parent
        // the value passes through, clamped only below 0.
        int maxX = parent == null ? x : Math.max(0, parent.getWidth() - view.getWidth());
        int maxY = parent == null ? y : Math.max(0, parent.getHeight() - view.getHeight());
        view.setX(Math.max(0, Math.min(x, maxX)));
        view.setY(Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates minus the current position give the grab offset, so the
                // window keeps that offset instead of jumping to the finger.
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                // DOWN must be consumed, or the following MOVE events are not delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                smallWindowXYUtils((int) (event.getRawX() - downX), (int) (event.getRawY() - downY), this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
