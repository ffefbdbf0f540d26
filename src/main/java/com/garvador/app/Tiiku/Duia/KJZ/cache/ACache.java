/*
 * Key-value text cache in which each key maps to one file in a single directory. put writes the
 * UTF-8 bytes, getAsString reads them back, remove deletes one file, and clear empties the
 * directory.
 */
package com.garvador.app.Tiiku.Duia.KJZ.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：每个键一个文件，放在缓存目录里（默认为应用缓存目录下的 ACache）。
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored. If the directory cannot be made, put later fails inside
        // its try block and only prints the stack trace.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** maxSize、maxCount：目录的大小与个数上限（这里存的少，不做清理） */
    public static ACache get(File dir, long maxSize, int maxCount) {
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // The file name is the key's hashCode in decimal. For example, key "a" is stored in file
        // "97". A later put overwrites the whole file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 没有时为null */
    public String getAsString(String key) {
        try {
            // A missing file throws NoSuchFileException, an IOException, so an absent key yields
            // null.
            return new String(Files.readAllBytes(new File(dir, String.valueOf(key.hashCode())).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String get(String key) {
        return getAsString(key);
    }

    public void remove(String key) {
        // Removing a key that was never stored just makes delete return false.
        new File(dir, String.valueOf(key.hashCode())).delete();
    }

    public void clear() {
        // listFiles returns null if the directory is missing. Only its direct files are deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
