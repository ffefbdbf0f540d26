/*
 * Thin wrappers over java.io.File for existence checks, deletion and directory creation.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import java.io.File;

/**
 * 文件与目录
 */
public class FileUtils {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        // Returns false for a missing path or a non-empty directory.
        return new File(path).delete();
    }

    /** 建目录（含上级目录），已存在也算成功 */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // An existing directory short-circuits to true, since mkdirs would return false for it.
        return dir.isDirectory() || dir.mkdirs();
    }
}
