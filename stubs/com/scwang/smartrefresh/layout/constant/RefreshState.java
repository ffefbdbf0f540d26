// Stand-in for SmartRefreshLayout 1.x constant.RefreshState: the states of a SmartRefreshLayout.
package com.scwang.smartrefresh.layout.constant;

/**
 * Fewer states than the library's enum, which also has, for example, RefreshFinish and LoadFinish.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading
}
