/*
 * Returns the process's Application; getContext, getAppContext and getInstance are aliases for
 * getApplication.
 */
package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 全局Application上下文：当前进程的Application，取不到时用utilcode的Utils持有的Application。
 */
public class AppContextHelper {

    public static Application getApplication() {
        try {
            // Reads ActivityThread.currentApplication() by reflection; if the lookup fails or
            // returns null, Utils.getApp() is used instead.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (ReflectiveOperationException ignored) {
        }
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
