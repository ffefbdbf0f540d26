/*
 * Joins the entries of DeviceInfo2.getDeviceInfo into one key=value string.
 */
package com.evdanix.living_sdk.common.util;

import android.content.Context;

import device.DeviceInfo2;

/**
 * 上报用的设备信息，一行"键=值"用&连接。
 */
public class DeviceUtils {

    public static String getDeviceInfo(Context context) {
        StringBuilder info = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : DeviceInfo2.getDeviceInfo(context).entrySet()) {
            // The separator goes before every entry but the first; entries {a=1, b=2} give
            // "a=1&b=2", and an empty map gives "".
            if (info.length() > 0) {
                info.append('&');
            }
            // Keys and values are appended as they are, so a null value shows up as the text
            // "null".
            info.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return info.toString();
    }
}
