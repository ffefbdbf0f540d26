/*
 * Gives the package name and the media type of a file name, with a binary fallback for names it
 * cannot type.
 */
package com.example.duia.olqbank.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

/** The app's package name and a file's media type. */
public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The media type of a file name's extension, "application/octet-stream" when unknown. */
    public static String getMimeType(String fileName) {
        // The extension is taken from the name as MimeTypeMap parses it from a URL, so a name it
        // cannot parse, or an unknown type, gives "application/octet-stream".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        return type == null ? "application/octet-stream" : type;
    }
}
