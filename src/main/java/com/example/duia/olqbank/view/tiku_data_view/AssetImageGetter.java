/*
 * Loads a picture from the app's assets by its path under the assets root and sizes it with fit.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** Pictures bundled with the question database, under assets/ (for example images/image12.png). */
public class AssetImageGetter extends BaseImageGetter {

    public AssetImageGetter(Context context) {
        super(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        // A missing asset throws IOException and yields null; try-with-resources closes the stream
        // either way.
        try (InputStream in = context.getAssets().open(source)) {
            return fit(Drawable.createFromStream(in, source));
        } catch (IOException e) {
            return null;
        }
    }
}
