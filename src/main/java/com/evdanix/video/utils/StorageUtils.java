/*
 * Returns the path of a "video" folder in the app's external files area, or a folder with the same
 * name under internal files. getExternalFilesDir returns null when shared storage is unavailable.
 * The fallback folder is not created here.
 */
package com.evdanix.video.utils;

import android.content.Context;

import java.io.File;

/**
 * 视频下载目录：外置存储上应用自己的目录，没有时用内部存储
 */
public class StorageUtils {

    public static String getDownloadPath(Context context) {
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        return dir.getPath();
    }
}
