/*
 * Finds the app's storage directories on the phone and on a removable card, reports their free and
 * total space, and deletes, measures or hands files to the media scanner. initStoragePaths must
 * run before phonePath or sdCardPath is read, since both are static fields shared by every caller
 * and stay null until then. getStorageInfo returns an empty string for a null path, such as a
 * missing card. deleteDir and getDirBytes walk a tree the same depth-first way, and getDirSize
 * turns the byte total into a short text.
 */
package util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

/**
 * 文件与存储：删除目录、目录大小、手机与SD卡存储路径及其空间。
 */
public class FileUtil {

    /** 手机存储路径，initStoragePaths之前为null */
    public static String phonePath;
    /** SD卡路径，没有SD卡时为null */
    public static String sdCardPath;

    /** 找出手机存储和可移除的SD卡 */
    public static void initStoragePaths(Context context) {
        // The array has one entry per shared storage volume, primary first, and an entry is null
        // while its volume is not mounted.
        File[] dirs = context.getExternalFilesDirs(null);
        // Falls back to the internal files directory when the array is empty or its primary entry
        // is null.
        phonePath = dirs.length > 0 && dirs[0] != null ? dirs[0].getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        // Reset first, so calling again after the card is taken out leaves null instead of the old
        // path.
        sdCardPath = null;
        // Index 0 is the primary volume and is skipped; the first removable volume after it wins.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                sdCardPath = dirs[i].getAbsolutePath();
                break;
            }
        }
    }

    /** "可用 x / 共 y" */
    public static String getStorageInfo(String path) {
        if (path == null) {
            return "";
        }
        StatFs stat = new StatFs(path);
        Context context = AppContextHelper.getContext();
        return "可用" + Formatter.formatFileSize(context, stat.getAvailableBytes())
                + "/共" + Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    /** 删除文件或整个目录，返回是否删净 */
    public static boolean deleteDir(File file) {
        // Nothing to delete counts as done, so null or a missing path returns true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion. A child that could not be removed leaves the directory non-empty, and then
        // the final delete returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteDir(new File(path));
    }

    /** 下载完成的文件告知系统（媒体库可见）；文件不存在时返回false */
    public static boolean refreshFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        MediaScannerConnection.scanFile(AppContextHelper.getContext(), new String[]{path}, null, null);
        return true;
    }

    /** 文件或目录的大小，如"12.5KB"；没有内容时为"" */
    public static String getDirSize(File file) {
        long size = getDirBytes(file);
        // A missing file and a directory holding only empty files or subdirectories both give "".
        if (size == 0) {
            return "";
        }
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Example: 12800 bytes becomes 12800 / 1024 = 12.5 in unit KB, giving "12.5KB". The loop
        // stops at GB, so 2048 GB shows as "2048.0GB". Locale.US keeps the decimal point a dot in
        // every locale.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f%s", value, units[unit]);
    }

    /** 文件或目录的总字节数 */
    private static long getDirBytes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirBytes(child);
            }
        }
        return size;
    }
}
