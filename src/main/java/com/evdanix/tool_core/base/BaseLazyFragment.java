/*
 * Fragment that delays data loading until it has a view and is marked visible through
 * setUserVisibleHint. It calls onLazyLoad once between onCreate and onDestroy, and
 * onVisibilityChanged on each change between visible and hidden. onViewCreated and
 * setUserVisibleHint share the flags, and whichever first sees both a view and a true hint does
 * the first load. resetState restores the flags at onCreate and at onDestroy.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 懒加载Fragment，根视图通过{@link #getRootView()}获取
 */

abstract public class BaseLazyFragment extends Fragment {
    /**
     * True while the subclass was last told it is visible, so a false hint reports
     * onVisibilityChanged(false) only after a matching true.
     */
    private boolean dataLoaded; //是否已通知为可见
    /**
     * True until onLazyLoad has run; only resetState sets it again, so a view rebuilt after
     * onDestroyView does not load a second time.
     */
    private boolean pendingFirstLoad; //首次是否加载数据
    protected View rootView;

    private void resetState() {
        // 初始化数据加载成功标志
        this.pendingFirstLoad = true;
        this.dataLoaded = false;

        // 初始化 rootView 的状态
        this.rootView = null;
        this.useRootView = true;
    }

    /** 这里返回的就是 onCreateView 所创建并返回的View */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing it makes the next onViewCreated record the new view and run the visibility
        // check again.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // 每次创建视图时记录 rootView
        if (rootView == null) {
            // 初始化 rootView
            rootView = view;
            // Covers a fragment already marked visible before its view existed, because
            // setUserVisibleHint skipped that hint while rootView was null.
            if (getUserVisibleHint()) { //是否可见
                if (pendingFirstLoad) { //首次加载
                    onLazyLoad(); //懒加载
                    pendingFirstLoad = false;
                }
                onVisibilityChanged(true); //视图被显示，可见
                dataLoaded = true;
            }
        }
        // resetState always sets useRootView to true, so super receives the recorded view, which
        // is the view created most recently.
        super.onViewCreated(useRootView ? rootView : view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before the view exists are only stored by super; onViewCreated reads
        // them back through getUserVisibleHint.
        if (rootView == null) {
            return;
        }

        if (pendingFirstLoad) {
            if (isVisibleToUser) {
                onLazyLoad();
                pendingFirstLoad = false;
            }
        }

        // Example: the hints true, false, false report visible once and hidden once; the second
        // false finds dataLoaded already cleared and reports nothing.
        if (isVisibleToUser) { //在可见的时候
            onVisibilityChanged(true);
            dataLoaded = true;
        } else if (dataLoaded) { //如果之前处于可见状态
            dataLoaded = false;
            onVisibilityChanged(false);
        }
    }

    /** 调用 {@link #onViewCreated} 时是否传入 {@link #getRootView()} */
    private boolean useRootView;

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onLazyLoad() {
    }

    /**
     * Works only while the view exists, because getRootView returns null before onViewCreated and
     * after onDestroyView.
     */
    protected <T extends View> T FBIF(int id) {
        return getRootView().findViewById(id);
    }

}
