// Stand-in for SmartRefreshLayout 1.x api.RefreshFooter: a view below the content that shows the load-more state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Lacks the library's getSpinnerStyle, setPrimaryColors and onFinish.
 */
public interface RefreshFooter {
    View getView();

    boolean setNoMoreData(boolean noMoreData);

    boolean isNoMoreData();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
