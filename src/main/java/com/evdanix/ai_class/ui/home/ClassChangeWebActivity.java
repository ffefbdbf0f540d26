/*
 * Hosts a web page that can ask, through dealWithJs, for a login-scene action or a course
 * exchange. A type 10 request sets exchangeCoursePending and dispatches action 61591. The next
 * onResume that finds a logged-in UserSession calls the page's window.Hybrid.exchangeCourse, so
 * the order is request, leave the page, then come back. A type 27 request dispatches action 61593
 * at once. URL loading and back presses both get true without any check of the URL.
 */
package com.evdanix.ai_class.ui.home;

import android.os.Bundle;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.R;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.waplogin.BaseWebViewActivity;

import tracking.PageTracker;

import com.evdanix.tool_core.helper.UserSession;

public class ClassChangeWebActivity extends BaseWebViewActivity {
    // 登录后回到页面时需要继续换课
    private boolean exchangeCoursePending = false;

    @Override
    public void dealWithJs(int type, JSONObject data) {
        switch (type) {
            case 10:
                // The flag is set before the dispatch, so it is already true when the activity
                // resumes after the dispatched action.
                exchangeCoursePending = true;
                Bundle bundleLogin = new Bundle();
                bundleLogin.putString("type", "duiaapp");
                bundleLogin.putString("task", "finish");
                bundleLogin.putString("scene", "my_index");
                bundleLogin.putString("position", "r_xsydzc_homeregister");
                ActionDispatcher.dispatch(61591, bundleLogin);
                break;
            case 27:
                Bundle exchangeCourse = new Bundle();
                exchangeCourse.putString("index", "class");
                ActionDispatcher.dispatch(61593, exchangeCourse);
                break;
            // Any other type from the page is ignored.
            default:
                break;
        }
    }

    @Override
    public boolean webViewClient(String url) {
        // The same result is returned for every URL, with no check of its value.
        return true;
    }

    @Override
    public boolean back(String url) {
        return true;
    }

    @Override
    public void initDataBeforeView() {
        // This gives a white status bar with dark icons and leaves the navigation bar unchanged.
        // The soft keyboard pans the window instead of resizing it.
        mImmersionBar
                .fitsSystemWindows(true).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarEnable(false)
                .autoDarkModeEnable(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume();
        // The page is only called back while an exchange is pending, the web view exists and the
        // user is now logged in. A plain resume without a login does nothing. The page is called
        // back once; later resumes leave it alone.
        if (exchangeCoursePending && agentWeb != null && UserSession.isLogin()) {
            exchangeCoursePending = false;
            agentWeb.getJsAccessEntrace().quickCallJs("window.Hybrid.exchangeCourse");
        }
    }
}
