/*
 * A pager that ignores touch, so pages change only through code such as setCurrentItem.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手滑动的分页：只由代码（选科目）翻页。
 */
public class NoScrollViewPager extends NoPreloadViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting lets child views inside a page still receive their touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false drops swipe gestures, so dragging never moves the pager.
        return false;
    }
}
