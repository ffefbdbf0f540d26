/*
 * Shows short centered messages through one shared Toast, so a new message replaces the one
 * already on screen instead of queueing behind it.
 */
package com.evdanix.living_sdk.living;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class LivingToast {

    /**
     * Created on the first call with the Context given then, and reused for every later call.
     */
    private static Toast mToast = null;

    public LivingToast() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 简单封装Toast使用
     *
     * @param cxt 上下文
     * @param str 要显示的内容
     * @param duration 显示的时间
     */
    public static void showToast(Context cxt, String str, int duration) {
        // Only the first call builds the Toast; later calls update its text and duration.
        if (mToast == null) {
            mToast = Toast.makeText(cxt, str, duration);
        } else {
            mToast.setText(str);
            mToast.setDuration(duration);
        }
        // Gravity is set on each call, so every message shows centered.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
