/*
 * Shared singleton that opens the feedback page through FeedbackAPI.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

/**
 * 意见反馈：打开阿里云反馈页
 */
public class FeedbackManager {

    private static final FeedbackManager INSTANCE = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /** 打开反馈页；newTask为true时在新任务里打开 */
    public void startFeedback(Context context, boolean newTask) {
        // The context and newTask arguments are not passed on; the SDK opens its page by itself.
        FeedbackAPI.openFeedbackActivity();
    }

    public void showFeedback(Context context, boolean newTask) {
        startFeedback(context, newTask);
    }
}
