/*
 * Gathers files for a problem report, zips them in the cache folder and hands the zip to
 * FileUploader. It picks database files that are named in databases or match the regex pattern,
 * then adds the given extra paths that exist. Nothing is sent when no file is found or when
 * zipping fails.
 */
package com.example.duia.olqbank.utils.upload;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.example.duia.olqbank.utils.LogFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the app's databases for a problem report: the named ones, the given files and every
 * database whose name matches the pattern, packed in one zip that goes to the object storage
 * under the user's name.
 */
public class LogUploader {
    private static LogUploader instance;

    public static synchronized LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    public void upload(List<String> databases, List<String> files, String userName, String description, String pattern) {
        Context context = Utils.getApp();
        List<File> found = new ArrayList<>();
        // The parent of a database path is the app's databases folder; listFiles gives null when
        // that folder does not exist yet.
        File[] all = context.getDatabasePath("x").getParentFile().listFiles();
        if (all != null) {
            for (File db : all) {
                if ((databases != null && databases.contains(db.getName()))
                        || (pattern != null && db.getName().matches(pattern))) {
                    found.add(db);
                }
            }
        }
        if (files != null) {
            for (String path : files) {
                if (new File(path).exists()) {
                    found.add(new File(path));
                }
            }
        }
        if (found.isEmpty()) {
            return;
        }
        // Every character other than letters, digits and _@.- becomes "_", so "a b/c" gives
        // "a_b_c" and the name holds no path separator; the millisecond timestamp keeps repeated
        // reports apart.
        String name = "log_" + (userName == null ? "" : userName.replaceAll("[^A-Za-z0-9_@.-]", "_"))
                + "_" + System.currentTimeMillis() + ".zip";
        File zip = new File(context.getCacheDir(), name);
        if (!LogFileUtils.zip(found.toArray(new File[0]), zip)) {
            return;
        }
        FileUploader.getInstance(context).upload("duia-android/" + name, zip.getAbsolutePath());
    }
}
