/*
 * Reads and writes the avatar bitmap as a local file and cuts it into a circle for display.
 */
package com.example.duia.olqbank.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The user's avatar file: read, written and cut round. */
public class ImageUtils {

    /** The picture at a "file://" (or plain) path, or null when there is none. */
    public static Bitmap loadBitmap(String uri) {
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static void saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        new File(dir).mkdirs();
        // Saves at JPEG quality 100 into the given folder, overwriting any file with the same
        // name. An IOException is only printed.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The largest centred circle of the picture, on a transparent ground. */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        // The side of the result is the shorter side of the source; for a 200×100 picture it is
        // 100.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as a mask. With SRC_IN, the picture is then kept only where
        // the circle is, and everything outside stays transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the longer side: the 200×100 picture is drawn at x = -50, so its
        // middle 100 columns fill the circle.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
