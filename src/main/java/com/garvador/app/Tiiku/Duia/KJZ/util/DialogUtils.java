/*
 * Shows notice dialogs with a single confirm button.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 通知弹窗
 */
public class DialogUtils {

    /** 显示一条通知的内容；cancelable为false时只能点"知道了"关闭 */
    public static AlertDialog showMessageDialog(Context context, String content, boolean cancelable, String sku) {
        // Passes a null title, so the dialog shows the default title.
        return showDialog(context, null, content, cancelable);
    }

    /** 带标题的通知，没有标题时为"重要通知" */
    public static AlertDialog showDialog(Context context, String title, String content, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setTitle(title != null ? title : "重要通知")
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton("知道了", null)
                .show();
    }
}
