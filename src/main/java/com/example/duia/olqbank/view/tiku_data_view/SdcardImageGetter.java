/*
 * Decodes the picture at the given file path and sizes it with fit; a path that cannot be decoded
 * gives null, which fit passes on.
 */
package com.example.duia.olqbank.view.tiku_data_view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Pictures kept as files on the device (the source is their path). */
public class SdcardImageGetter extends BaseImageGetter {

    public SdcardImageGetter(Context context) {
        super(context);
    }

    @Override
    public Drawable getDrawable(String source) {
        return fit(Drawable.createFromPath(source));
    }
}
