/*
 * Finds the app's log folder under its internal files and packs every file in it into a single zip
 * in the cache folder, so the logs can be sent as one file.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import duia.com.resources_library.api.Constants;

/** The app's log files (the folder Constants.LOG_PATH among its files), packed for sending. */
public class LogFileUtils {

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), Constants.LOG_PATH);
    }

    /** A zip of every log file, or null when there is none. */
    public static String getLogFilePath(Context context) {
        File[] logs = getLogDir(context).listFiles();
        // A missing or unreadable folder (null) and an empty one are treated the same: there is
        // nothing to send.
        if (logs == null || logs.length == 0) {
            return null;
        }
        // The zip name is fixed, so each call overwrites the previous archive.
        File zip = new File(context.getCacheDir(), "sampleObject.zip");
        return zip(logs, zip) ? zip.getAbsolutePath() : null;
    }

    /** Packs the files into the zip; false when it could not be written. */
    public static boolean zip(File[] files, File zip) {
        // Closing the stream, even after an error, finishes the archive, and any IOException makes
        // the method return false.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Each entry is named by the file's name alone, without its folder.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
