package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 全局Application上下文。Application由utilcode的Utils持有(未初始化时它会自己找到当前Application)。
 */
public class AppContextHelper {

    public static Application getApplication() {
        return Utils.getApp();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Context getInstance() {
        return getApplication();
    }
}
