/*
 * Decodes local image files, creates BitmapUtils instances, and writes bitmaps as JPEG files.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读、存与网络图片的显示
 */
public class ImageUtils {

    /** 读本地图片，没有时为null */
    public static Bitmap loadBitmap(String path) {
        // decodeFile also returns null for a file it cannot decode.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Builds a new instance on every call.
     */
    public static BitmapUtils getBitmapUtils(Context context) {
        return new BitmapUtils(context);
    }

    /** 以jpg存到dir下的name */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The result of mkdirs is ignored. A failure shows up as an IOException from the stream,
        // which is only printed.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // JPEG at quality 90. No extension is added, so the name should carry one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
