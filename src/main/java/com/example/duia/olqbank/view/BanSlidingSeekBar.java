/*
 * A SeekBar that reports every touch as unhandled, so tapping or dragging never changes its
 * progress; code can still set it.
 */
package com.example.duia.olqbank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar that only shows progress: touches do not move it. */
public class BanSlidingSeekBar extends SeekBar {
    public BanSlidingSeekBar(Context context) {
        super(context);
    }

    public BanSlidingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also gives the gesture back to the parent, which can handle it instead.
        return false;
    }
}
