/*
 * Opens the customer-service chat through XNUtils.OpenXiaoNeng; start and startXiaoneng are
 * further entry points that only call launch.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import com.xiaoneng.XNUtils;

/** "Consult" in the question bank: the Xiaoneng customer-service chat. */
public class ServiceLauncher {

    public static void launch(Context context) {
        XNUtils.OpenXiaoNeng(context);
    }

    public static void start(Context context) {
        launch(context);
    }

    public static void startXiaoneng(Context context) {
        launch(context);
    }
}
