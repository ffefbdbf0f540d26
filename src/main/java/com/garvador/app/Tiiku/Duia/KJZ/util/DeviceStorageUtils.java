/*
 * Reports whether a secondary external storage exists and formats free and total space for a path.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * 存储卡检测与剩余空间
 */
public class DeviceStorageUtils {

    /** 是否有可用的外置SD卡（第二个外部存储） */
    public static boolean hasExternalSdCard(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 is the primary storage and index 1 the first secondary one. An entry can be null
        // when that storage is not mounted.
        return dirs.length > 1 && dirs[1] != null;
    }

    /** 路径所在存储的"可用/总共"空间 */
    public static String formatSize(String path) {
        Context context = com.evdanix.tool_core.helper.AppContextHelper.getContext();
        try {
            StatFs stat = new StatFs(path);
            // The sizes are formatted for the device locale, for example "可用1.2 GB/共32 GB".
            return "可用" + Formatter.formatFileSize(context, stat.getAvailableBytes()) + "/共"
                    + Formatter.formatFileSize(context, stat.getTotalBytes());
        } catch (IllegalArgumentException e) {
            // StatFs rejects a path it cannot stat with IllegalArgumentException, which is turned
            // into an empty string.
            return "";
        }
    }
}
