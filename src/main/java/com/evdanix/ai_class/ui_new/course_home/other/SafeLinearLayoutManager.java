/*
 * Drop-in LinearLayoutManager whose only change is catching IndexOutOfBoundsException in
 * onLayoutChildren.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在布局过程中被替换时，RecyclerView 会抛出 IndexOutOfBoundsException；
 * 这里吞掉这一次布局，等下一次数据通知再布局。
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the stack trace is printed; that layout pass is abandoned, and any other
            // exception type still propagates.
            e.printStackTrace();
        }
    }
}
