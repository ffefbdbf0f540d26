/*
 * Moves an avatar onto disk in three steps. openStream reads the image bytes from a URL for
 * decoding by the caller, scale fits the decoded bitmap into a box, and saveToFile writes it as a
 * PNG file.
 */
package duia.duiaapp.login.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 头像图片：从网址读取、缩放、存成PNG文件。
 */
public class BitmapUtils2 {

    public static InputStream openStream(String url) throws IOException {
        // The caller must close the returned stream, and because it does network I/O it must not
        // run on the main thread.
        return new URL(url).openStream();
    }

    /** 缩放到 width x height 以内(保持比例)，再乘以 factor */
    public static Bitmap scale(int width, int height, Bitmap bitmap, float factor) {
        // The smaller ratio keeps the aspect ratio. Example: a 400x200 bitmap in a 100x100 box
        // gives min(0.25, 0.5) = 0.25, and factor 2 makes that 0.5, so the result is 200x100.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()) * factor;
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // filter set to true smooths the scaled pixels, and the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveToFile(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
