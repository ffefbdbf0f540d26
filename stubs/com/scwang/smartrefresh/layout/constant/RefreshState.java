// Stand-in for SmartRefreshLayout 1.x constant.RefreshState (the code's obfuscated refreshconstant.RefreshState,
// refreshstate.PullRefreshState, xk.b_2): the states of a SmartRefreshLayout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading
}
