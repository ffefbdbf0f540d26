/*
 * Shows toasts from any thread. Every public entry point ends in the four-argument show, which
 * drops null or empty text, builds the toast and centres it when asked. If the caller is already
 * on the main thread the toast is shown at once; otherwise it is posted to a handler bound to the
 * main looper. Overloads without a Context use AppContextHelper's context.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示，任意线程可调用，显示在主线程。空文字不提示。
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so a posted runnable runs on the UI thread whichever thread posts
     * it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(CharSequence msg, int duration) {
        show(msg, duration, false);
    }

    public static void showToastWithDuration(CharSequence msg, int duration) {
        show(msg, duration, false);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showNotice(CharSequence msg) {
        show(msg);
    }

    public static void showError(CharSequence msg) {
        show(msg);
    }

    public static void showWarning(CharSequence msg) {
        show(msg);
    }

    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    /** 用调用方给的context显示 */
    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg, int duration) {
        show(context, msg, duration, false);
    }

    /** 居中显示 */
    public static void showCenterMessage(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    /** type 1 居中显示，其他默认位置 */
    public static void showToastWithType(CharSequence msg, int type) {
        // Only type 1 centres the toast; any other value, such as 0 or 2, keeps the default
        // position.
        show(msg, Toast.LENGTH_SHORT, type == 1);
    }

    private static void show(CharSequence msg, int duration, boolean center) {
        show(AppContextHelper.getContext(), msg, duration, center);
    }

    private static void show(final Context context, final CharSequence msg, final int duration, final boolean center) {
        // Checked before anything is posted, so null or "" never reaches Toast.makeText.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is built and shown inline. From a worker thread it is
        // posted, because creating a Toast on a thread without a Looper fails.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
