/*
 * Every option set uses a single placeholder drawable while loading, for an empty address and on
 * failure, and caches both in memory and on disk. getConfig makes the photo options the loader's
 * default.
 */
package com.example.administrator.circle_of_friends.common;

import android.content.Context;

import com.example.administrator.circle_of_friends.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** How the circle loads its pictures: the loader's set-up, and the options for portraits, headers and photos. */
public class ImageOptions {

    public static ImageLoaderConfiguration getConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(getPhoto()).build();
    }

    public static DisplayImageOptions getPortraitOptions() {
        return options(R.drawable.olqbank_circle_portrait);
    }

    public static DisplayImageOptions getBackgroundOptions() {
        return options(R.drawable.circle_background1);
    }

    public static DisplayImageOptions getPhoto() {
        return options(R.drawable.olqbank_circle_photo);
    }

    /**
     * For example, getPortraitOptions passes olqbank_circle_portrait, so a portrait that fails to
     * load shows that drawable. Each call builds a new options object.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
