// Stand-in for SmartRefreshLayout 1.x listener.OnLoadMoreListener: told when a pull-up
// load starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
