/*
 * Formats the forum's timestamps and manages one cache directory on external storage. saveBitmap
 * writes JPEGs there off the main thread and tells a Handler when it is done.
 */
package com.evdanix.kj.kjb.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 论坛的时间与文件：列表刷新时间，图片缓存目录（发帖图片、分享图标都存在这里）。
 */
public class DateUtil {

    /**
     * Read once when the class loads; imageDir and photoDir are this same directory.
     */
    public static final String cachePath = Environment.getExternalStorageDirectory().getPath() + "/kjb/";
    public static final String imageDir = cachePath;
    public static final String photoDir = cachePath;

    public static String getCurrentTime() {
        // 24-hour time to the minute. The fixed locale keeps the digits ASCII whatever the device
        // language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getCacheDir() {
        return cachePath;
    }

    public static void ensureDir(String dir) {
        new File(dir).mkdirs();
    }

    public static boolean exists(String fileName) {
        // fileName is taken relative to cachePath.
        return new File(cachePath + fileName).exists();
    }

    public static boolean isFileExists(String fileName) {
        return exists(fileName);
    }

    public static void deleteDir(String dir) {
        // Only entries directly inside the directory are deleted, and the directory itself stays.
        // listFiles gives null for a missing directory, which is skipped.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** 图片地址；相对地址不改，带尺寸后缀时拼上 */
    public static String getImageUrl(String url, String suffix) {
        // A null url gives an empty string; any other url gets the suffix appended.
        return url == null ? "" : url + suffix;
    }

    /** 在后台存为 cachePath/name.jpg，存完给handler发空消息 */
    public static void saveBitmap(final Bitmap bitmap, final String name, final Handler handler) {
        new Thread(() -> {
            // The directory is made first, because FileOutputStream cannot create a file in a
            // missing one.
            ensureDir(cachePath);
            try (FileOutputStream out = new FileOutputStream(cachePath + name + ".jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sent whether or not the write worked, so the message means the save finished, not
            // that it succeeded.
            handler.sendEmptyMessage(0);
        }).start();
    }
}
