/*
 * Screen base that sends the log helpers to the xlog Log under tag. It tracks each instance with
 * ActivityTracker from onCreate to onDestroy and reports page and session start and end to the
 * Umeng analytics agent. It also moves an optional ProgressFrameLayout between loading, content,
 * empty and error states. Subclasses call initLoadingView with that layout's id, then
 * setLoadingLayoutState. Tapping the error view calls RequestInterfaceAgain, which subclasses
 * override to repeat their request.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements ClickCallback {

    /**
     * A null message is logged as an empty string instead of being passed on; the four other level
     * helpers below do the same.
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
     * As a sticky subscriber it also receives the latest sticky String posted before this object
     * registered, and logs it at error level.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String command) {
        e(command);
    }

    /**
     * Receives the same String events without the sticky replay; it is empty here so subclasses
     * can override it.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String command) {

    }

    public ProgressFrameLayout loading_layout;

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
     * @param defaultId id
     */
    protected void initLoadingView(int defaultId) {
        // The id must name a ProgressFrameLayout in the inflated layout; a view of any other type
        // fails the cast made by FBIA.
        this.loading_layout = FBIA(defaultId);
    }

    /**
     * Universal load data for error button click interface,
     */
    public void RequestInterfaceAgain() {

    }


    @Override
    public abstract void onClick(View v);

    /**
     * 重新设置自定义主题
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Called from BaseActivity.onCreate before super.onCreate and before the layout is set,
        // when the window still accepts feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    /**
     * LOADING 0
     * SUCCESS 1 success
     * EMPTY 2
     * RELOAD 3
     *
     * @param state state
     */
    protected void setLoadingLayoutState(@LoadingState int state) {
        // Any exception from the layout is caught and dropped here, so it never reaches the
        // caller.
        try {
            if (loading_layout == null) {
                return;
            }


            // Example: RELOAD shows the error view, and a tap on it calls RequestInterfaceAgain;
            // an int outside 0 to 3 matches no case and changes nothing.
            switch (state) {
                case LOADING:
                    loading_layout.showLoading();
                    break;
                case SUCCESS:
                    loading_layout.showContent();
                    break;
                case EMPTY:
                    loading_layout.showEmpty("暂无数据");
                    break;
                case RELOAD:
                    loading_layout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestInterfaceAgain();
                        }
                    });
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading_layout != null) {
            loading_layout = null;
        }
        ActivityTracker.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate, so the tracker sees the instance only after the layout
        // and all setup hooks have run; each registration is followed by a post of "0".
        ActivityTracker.register(this);
        ActivityTracker.post("0");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page named by tag, then pauses the session; onResume starts both again.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

}
