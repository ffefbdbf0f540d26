/*
 * Static helpers that show or hide the soft keyboard for a view, plus global flags shared with the
 * chat screen's keyboard handling.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 直播间的软键盘开关，以及聊天页键盘回调用的标记。
 */
public class LivingUtil {

    /** 应用的context，聊天资源初始化时用 */
    public static Context context;
    /** 键盘回调是否要处理 */
    public static boolean KeyBoardCallBackFlag = true;
    /** 是否是程序自己点开的输入框 */
    public static boolean autoClickFlag = false;

    public static void WeakKeyDialogShow(Context ctx, View view) {
        // The view is focused first because showSoftInput targets the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void WeakKeyDialogHide(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown; the view only supplies its window
            // token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
