/*
 * Stores strings as files in one directory, each named by the hash code of its key, with one
 * shared instance per directory path. Every put trims the directory afterwards. Reads return the
 * whole file as UTF-8, or null when there is no file or it can't be read.
 */
package com.evdanix.teacher.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个 key 一个文件；超过总大小或个数时先删最早写入的文件。
 */
public class DataCache {

    /**
     * Keyed by absolute path. The limits from the first get for a path stay; limits passed in
     * later calls are ignored.
     */
    private static final Map<String, DataCache> INSTANCES = new HashMap<>();

    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private DataCache(File dir, long maxSize, int maxCount) {
        this.dir = dir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        // mkdirs does nothing if the directory already exists.
        dir.mkdirs();
    }

    public static synchronized DataCache get(File dir, long maxSize, int maxCount) {
        String key = dir.getAbsolutePath();
        DataCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new DataCache(dir, maxSize, maxCount);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        // A failed write is only printed; trim still runs afterwards.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        trim();
    }

    /** 没有缓存时返回 null */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        // Reads until the file's length or the end of the stream. If the file shrank meanwhile,
        // only the bytes actually read are decoded.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) return;
        // Sorts oldest modification time first, so deletion starts from the earliest written file.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) size += f.length();
        int count = files.length;
        // Stops one short of the end, so the newest file survives even if it alone exceeds
        // maxSize. Example: with a 100-byte limit and files of 60, 50 and 30 bytes, oldest first,
        // the total is 140. Deleting the 60 leaves 80, and the loop stops.
        for (int i = 0; i < files.length - 1 && (size > maxSize || count > maxCount); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
