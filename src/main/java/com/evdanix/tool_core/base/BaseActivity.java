/*
 * Base screen that inflates the layout from getCreateViewLayoutId, sets it as content, optionally
 * applies an immersive status bar, then runs the subclass setup hooks in a fixed order. The
 * inflated root is kept so FBIA can look up views in it. The root, the inflater and the
 * ImmersionBar handle are all dropped in onDestroy.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evdanix.tool_core.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends BaseLogActivity implements ActivityCallbacks {
    private static final String TAG = "BaseActivity";

    private View inflateView;

    LayoutInflater inflater;
    public ImmersionBar mImmersionBar;

    /**
     * Searches only the inflated root, so it works from the inflation in onCreate until onDestroy
     * clears that root.
     */
    public final <VIEW extends View> VIEW FBIA(int id) {
        return inflateView.findViewById(id);
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        // Sets a white status bar with dark text, fits content to the system windows, and turns
        // off keyboard handling and automatic dark mode.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .keyboardEnable(false)
                .autoDarkModeEnable(false)
                .init();    //初始化沉浸式
    }


    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, because window features must be requested
        // before any content is set.
        resetWindowTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        inflateView = inflater.inflate(getCreateViewLayoutId(), null);
        setContentView(inflateView);
        // 初始化沉浸式状态栏
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        //初始化方法
        initDataBeforeView();
        // Called right after initDataBeforeView: views are found, then configured, then data is
        // loaded and listeners are attached, so each hook can rely on fields set by the earlier
        // ones.
        findView(inflateView, savedInstanceState);
        initView(inflateView, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflateView = null;
        inflater = null;
        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
    }

}
