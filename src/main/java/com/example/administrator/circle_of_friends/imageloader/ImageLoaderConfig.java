/*
 * Builds a loader configuration whose default display options cache in memory and on disk, without
 * the placeholder images that ImageOptions.getConfig adds.
 */
package com.example.administrator.circle_of_friends.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The image loader set-up of the circle: memory and disk caching. */
public class ImageLoaderConfig {
    public static ImageLoaderConfiguration create(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        // The application context is used because the loader configuration outlives any single
        // screen.
        return new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options).build();
    }
}
