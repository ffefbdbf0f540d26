/*
 * Scrolls itself continuously by re-posting pollTask on its own message queue every TIME_AUTO_POLL
 * milliseconds while running is true. start calls stop first, so repeated starts leave only one
 * pending task, and detaching from the window stops the loop.
 */
package com.evdanix.integral.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动向上滚动的列表：start 后每隔 16ms 滚动 2px，stop 或离开窗口时停止。
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    private boolean running;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // RecyclerView applies only the axes its layout manager can scroll, so a vertical
                // list advances 2 px per tick.
                scrollBy(2, 2);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        running = true;
        postDelayed(pollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
