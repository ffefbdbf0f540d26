/*
 * Builds the single query parameter, URL-encoding the id; a null id gives videoid= with an empty
 * value.
 */
package com.evdanix.qbankbase.utils;

import android.net.Uri;

/**
 * The query of the video server's api/mobile call, which answers a question's analysis video (its CC video
 * id, as the question holds it) with the video's addresses.
 */
public class ParamUtils {

    public static String buildQuery(String videoId) {
        return "videoid=" + Uri.encode(videoId == null ? "" : videoId);
    }
}
