/*
 * Wraps Fresco's UriUtil to turn an app resource id into a res-scheme Uri; the id is not checked
 * here.
 */
package com.evdanix.tools.utils;

import android.net.Uri;

import com.facebook.common.util.UriUtil;

/**
 * Uris that Fresco's image views load: a drawable of the app as res:///id.
 */
public class ImageUriUtils {

    public static Uri fromResource(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
