/*
 * Declares the setup steps a page implements. BaseFragment calls them in the order listed, with
 * the theme step running before the page is created.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;

/**
 * 页面初始化流程：主题 → 布局 → 视图前数据 → 查找视图 → 初始化视图 → 视图后数据 → 监听。
 */
public interface ActivityCallbacks {

    void resetWindowTheme(Bundle savedInstanceState);

    int getCreateViewLayoutId();

    void initDataBeforeView();

    void findView(View view, Bundle savedInstanceState);

    void initView(View view, Bundle savedInstanceState);

    void initDataAfterView();

    void initListener();
}
