// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) listener.OnItemClickListener: an item click
// handed on to onSimpleItemClick.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * This is a plain class here, while the library's OnItemClickListener extends SimpleClickListener,
 * a RecyclerView touch listener.
 */
public abstract class OnItemClickListener {
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
