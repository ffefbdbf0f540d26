/*
 * Static holder for the application context and a debug flag. Callers must run one of the init
 * methods before getApplication() returns anything but null.
 */
package com.evdanix.video.rxdownload;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 上下文和是否开启debug模式的辅助类
 */

public class RxRetrofitApp {
    /**
     * The lint warning is suppressed because the field holds the Application object itself rather
     * than an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static boolean debug;

    public static Application getApplication() {
        return application;
    }

    private static void setApplication(Application application) {
        RxRetrofitApp.application = application;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        RxRetrofitApp.debug = debug;
    }

    /**
     * This single-argument form always switches debug on; pass false through the two-argument form
     * to turn it off.
     */
    public static void init(Application application) {
        setApplication(application);
        setDebug(true);
    }

    public static void init(Application application, boolean debug) {
        setApplication(application);
        setDebug(debug);
    }

}
