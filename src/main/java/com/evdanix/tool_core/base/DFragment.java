/*
 * Fragment base on BaseFragment that matches DActivity: xlog logging through tag, a
 * ProgressFrameLayout state view switched by setStateView, and ActivityTracker registration. Here
 * registration runs from onAttach to onDetach, and only page start and end go to Umeng.
 * initStateView looks the layout up through FBIF and stores it in state_layout for setStateView.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment implements ClickCallback {

    /**
     * A null message becomes an empty string; the four helpers after this one do the same.
     */
    @Override
    protected void d(Object msg) {
        Log.d(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void e(Object msg) {
        Log.e(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void i(Object msg) {
        Log.i(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void v(Object msg) {
        Log.v(tag, msg != null ? msg.toString() : "");
    }

    @Override
    protected void w(Object msg) {
        Log.w(tag, msg != null ? msg.toString() : "");
    }

    /**
     * Sticky, so it also receives the latest sticky String posted before registration; it is empty
     * so subclasses can override it.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String command) {

    }

    /**
     * Set by initStateView and cleared in onDetach; while it is null, setStateView does nothing.
     */
    public ProgressFrameLayout state_layout;

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int RELOAD = 3;

    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

    /**
     * 初始化布局
     *
     * @param layoutId id
     */
    protected void initStateView(int layoutId) {
        state_layout = FBIF(layoutId);
    }


    /**
     * Universal load data for error button click interface
     */
    public void RequestInterfaceAgain() {

    }


    /**
     * 重新设置自定义主题
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {

    }

    /**
     * LOADING 0
     * SUCCESS 1 success
     * EMPTY 2
     * RELOAD 3
     */
    protected void setStateView(@LoadingState int state) {
        // Unlike the activity version, this has no try/catch, so an exception thrown by the layout
        // reaches the caller.
        if (state_layout == null) {
            return;
        }

        // Example: setStateView(RELOAD) shows the error view, and a tap calls
        // RequestInterfaceAgain, which does nothing unless a subclass overrides it; a value
        // outside 0 to 3 matches no case.
        switch (state) {
            case LOADING:
                state_layout.showLoading();
                break;
            case SUCCESS:
                state_layout.showContent();
                break;
            case EMPTY:
                state_layout.showEmpty("暂无数据");
                break;
            case RELOAD:
                state_layout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestInterfaceAgain();
                    }
                });
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only page timing is reported from the fragment; it makes no session onPause or onResume
        // call.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tracking spans attach to detach, so the entry outlives view destruction for as long as
        // the fragment stays attached.
        ActivityTracker.register(this);
        ActivityTracker.post("0");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (state_layout != null) {
            state_layout = null;
        }
        ActivityTracker.unregister(this);
    }

}
