/*
 * Encodes share content as a QR bitmap with zxing. The matrix is encoded at the requested size and
 * copied pixel by pixel into an ARGB bitmap. A logo may be drawn over its centre, and the result
 * may be saved as JPEG. buildShareUrl gives the text to encode, and getQrCacheDir gives a folder
 * for the file.
 */
package com.evdanix.qbank.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享图上的二维码：拼出扫码打开的分享地址，生成带中心 logo 的二维码图片并存到缓存目录。
 */
public class QrCodeUtils {

    /** 二维码图片的缓存目录（以 / 结尾） */
    public static String getQrCacheDir() {
        File dir = new File(AppContextHelper.getContext().getCacheDir(), "qrcode");
        // Called on every request. A folder that already exists is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** 扫码后打开的分享页：分享内容（试卷分类或模考）、sku 与版本号 */
    public static String buildShareUrl(String content, int sku, int appVersionCode) {
        return "https://mp.api.mockshare.example/open/share?content=" + content + "&skuId=" + sku
                + "&appVersion=" + appVersionCode + "&source=app";
    }

    /**
     * 生成 width x height 的二维码，logo 画在中间（边长为二维码的 1/5）；图片以 jpg 写入 filePath。
     * 内容为空或生成失败时返回 null。
     */
    public static Bitmap createQrBitmap(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets a scanner recover about 30% of the code words, so the code stays
            // readable with the logo over its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps the quiet zone thin, so the code fills most of the
            // bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            // Encoding at the requested size makes zxing scale the modules to fill width by
            // height, so the matrix can be read pixel for pixel below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: (x 3, y 2) in a 100 px wide image sits at
                    // index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo's side is a fifth of the shorter edge. A 500 x 400 image gets an 80 px
                // logo at left 210, top 160.
                int size = Math.min(width, height) / 5;
                int left = (width - size) / 2;
                int top = (height - size) / 2;
                // A null source rect draws the whole logo, scaled into the square.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
            }
            if (filePath != null) {
                FileOutputStream out = new FileOutputStream(filePath);
                // Quality 100 is JPEG's least lossy setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure, in encoding or in writing the file, returns null instead of a bitmap.
            e.printStackTrace();
            return null;
        }
    }
}
