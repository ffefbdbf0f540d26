/*
 * Ties BaseLazyFragment to ActivityCallbacks: the superclass gets its layout from
 * getCreateViewLayoutId through getLayoutId, the theme is reset in onCreate, and once the view
 * exists the setup steps run in a fixed order.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * 基类Fragment：布局来自{@link #getCreateViewLayoutId()}，视图创建后按
 * {@link ActivityCallbacks}的顺序初始化。
 */
public abstract class BaseFragment extends BaseLazyFragment implements ActivityCallbacks {

    protected String tag = getClass().getSimpleName();
    /** 所在的Activity（onAttach时取得） */
    protected FragmentActivity activity;

    protected abstract void d(Object msg);

    protected abstract void e(Object msg);

    protected abstract void i(Object msg);

    protected abstract void v(Object msg);

    protected abstract void w(Object msg);

    @Override
    protected int getLayoutId() {
        return getCreateViewLayoutId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so any theme change is in place before the fragment is set
        // up.
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: data the views need loads first, views are found before they are
        // initialised, and listeners are attached last so none fires on a half-built screen.
        initDataBeforeView();
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }
}
