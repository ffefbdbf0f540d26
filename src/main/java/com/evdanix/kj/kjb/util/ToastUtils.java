/*
 * Static helpers that build a toast and show it right away; showToast is a second name that passes
 * straight through to show.
 */
package com.evdanix.kj.kjb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 论坛的提示。
 */
public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }
}
