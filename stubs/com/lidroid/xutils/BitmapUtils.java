// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils: loads a picture from a URI or file into a view, handing the
// loading and caching on to the served Glide; an ImageView gets the bitmap, another view its background, unless a
// BitmapLoadCallBack takes the result.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {
    private final Context context;
    private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, defaultConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, defaultConfig, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) {
        // Before loading, xUtils calls the callback's onPreLoad and shows the config's loading
        // drawable. This stub does neither, and it never calls onLoadStarted or onLoading.
        final BitmapDisplayConfig displayConfig = config == null ? defaultConfig : config;
        final BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
        RequestBuilder<Bitmap> request = requestManager().asBitmap().load(uri)
                .format(displayConfig.getBitmapConfig() == Bitmap.Config.RGB_565
                        ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        from[0] = dataSource == DataSource.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : dataSource == DataSource.REMOTE ? BitmapLoadFrom.URI : BitmapLoadFrom.DISK_CACHE;
                        return false;
                    }
                });
        int width = Target.SIZE_ORIGINAL;
        int height = Target.SIZE_ORIGINAL;
        if (displayConfig.getBitmapMaxSize() != null) {
            width = displayConfig.getBitmapMaxSize().getWidth();
            height = displayConfig.getBitmapMaxSize().getHeight();
        }
        request.into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, displayConfig, from[0]);
                } else if (container instanceof ImageView) {
                    ((ImageView) container).setImageBitmap(bitmap);
                } else {
                    container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // With no callback, a failed load leaves the view unchanged here. In xUtils, the
                // default callback shows the config's load-failed drawable. The errorDrawable
                // passed in comes from Glide and is null, since no error drawable is set on the
                // request.
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, errorDrawable);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void pauseTasks() {
        requestManager().pauseRequests();
    }

    public void resumeTasks() {
        requestManager().resumeRequests();
    }

    /**
     * Glide's manager for the application context. Glide 4.9 also has with() overloads for the old support library's
     * Fragment types, which are not in this build, so the Context one is looked up by name.
     */
    private RequestManager requestManager() {
        try {
            return (RequestManager) Glide.class.getMethod("with", Context.class).invoke(null, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the memory cache. */
    public void closeCache() {
        Glide.get(context).clearMemory();
    }
}
