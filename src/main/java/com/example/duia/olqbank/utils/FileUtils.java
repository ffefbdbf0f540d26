/*
 * Holds the question bank's folder under the app's internal files, with a trailing '/' so that
 * names can be appended directly, and writes bitmaps into it as JPEG files.
 */
package com.example.duia.olqbank.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The question bank's file folder (with a trailing '/'). The share icon is written and read there
 * under every name the callers use for it (BASE_PATH, basePath, cacheDir, imageDir).
 */
public class FileUtils {
    /**
     * Computed once, when the class loads, from utilcode's Application, so that Application must
     * already be available the first time any member here is used.
     */
    public static final String BASE_PATH = Utils.getApp().getFilesDir().getAbsolutePath() + "/olqbank/";
    public static final String basePath = BASE_PATH;
    public static final String cacheDir = BASE_PATH;
    public static final String imageDir = BASE_PATH;

    public static String getPhotoDir() {
        return BASE_PATH + "photo/";
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    /** Writes the bitmap as BASE_PATH + name + ".jpg"; the handler is the caller's, for its own follow-up. */
    public static void saveBitmap(Bitmap bitmap, String name, Handler handler) {
        // The folder is created first, so the first save works on a fresh install; mkdirs does no
        // harm when the folder already exists.
        makeDirs(BASE_PATH);
        // A file with the same name is overwritten. The stream closes even on failure, and an
        // IOException is only printed, so the caller cannot tell whether the save failed.
        try (FileOutputStream out = new FileOutputStream(BASE_PATH + name + ".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
