// Stand-in for Alibaba Cloud's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): no feedback service is
// here; it keeps the application and key it is started with, and opening the feedback page says that it is not available.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.widget.Toast;

public class FeedbackAPI {
    private static Application application;
    private static String appKey;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
    }

    public static void openFeedbackActivity() {
        if (application != null) {
            Toast.makeText(application, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
