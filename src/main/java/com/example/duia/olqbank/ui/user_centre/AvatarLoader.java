/*
 * A Runnable to run off the main thread. It downloads the picture, decodes it, saves it under
 * external storage named with the activity's userId, then posts it to the activity's avatarView on
 * the UI thread.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.ImageUtils;

import java.io.InputStream;
import java.net.URL;

/** Fetches the user's picture, keeps a copy for offline use (photo<id>.jpg) and shows it in the user centre. */
class AvatarLoader implements Runnable {
    private final OlqbankUserCentre activity;
    private final String picUrl;

    AvatarLoader(OlqbankUserCentre activity, String picUrl) {
        this.activity = activity;
        this.picUrl = picUrl;
    }

    @Override
    public void run() {
        // A null or empty URL does nothing, and no request is made.
        if (picUrl == null || picUrl.length() == 0) {
            return;
        }
        try (InputStream in = new URL(ImageLoader.getImageUri(picUrl).toString()).openStream()) {
            final Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                // Data that does not decode is neither saved nor shown.
                return;
            }
            ImageUtils.saveBitmap(picture, Environment.getExternalStorageDirectory() + "/TIKU/picImages",
                    "photo" + activity.userId + ".jpg");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.avatarView.setImageBitmap(picture);
                }
            });
        } catch (Exception e) {
            // Any network, decoding or saving exception is printed and the avatar is left
            // unchanged. If saving throws, the downloaded picture is not shown either.
            e.printStackTrace();
        }
    }
}
