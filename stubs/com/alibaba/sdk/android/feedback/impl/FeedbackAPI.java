// Stand-in for Alibaba Cloud's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): no feedback service is
// here; it keeps the application and key it is started with.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    private static Application application;
    private static String appKey;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
    }
}
