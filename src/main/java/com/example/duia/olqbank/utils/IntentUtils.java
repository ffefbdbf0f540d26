/*
 * Adds a two-argument startActivity that opens a screen through DeviceUtil.openActivity, so it
 * gets the same NEW_TASK handling.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

/** Opening screens, under the name some callers use (see DeviceUtil). */
public class IntentUtils extends DeviceUtil {
    public static void startActivity(Context context, Class<?> cls) {
        openActivity(context, cls);
    }
}
