// Stand-in for SmartRefreshLayout 1.x api.RefreshLayout (the code's obfuscated wk.i_2, wk/refresh/refreshapi.RefreshEvent):
// what a refresh listener or header is handed to end the refresh or the load.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshState getState();

    ViewGroup getLayout();
}
