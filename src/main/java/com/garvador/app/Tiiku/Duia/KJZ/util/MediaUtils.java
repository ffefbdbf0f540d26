/*
 * Turns a uri string into a File only when its path names an existing regular file, and returns
 * null otherwise.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.net.Uri;

import java.io.File;

/**
 * 媒体文件
 */
public class MediaUtils {

    /** file://地址对应的文件，文件不存在时为null */
    public static File getFile(String uri) {
        // Uri.getPath can return null, for example for an opaque uri with no path part, so the
        // next line guards it.
        String path = Uri.parse(uri).getPath();
        File file = path == null ? null : new File(path);
        // isFile is false for directories and for missing paths, so both give null.
        return file != null && file.isFile() ? file : null;
    }
}
