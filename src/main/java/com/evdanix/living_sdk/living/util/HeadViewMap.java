/*
 * Lazily created singleton that caches, per name, a default avatar URL chosen by hashing the name
 * into one of eight images.
 */
package com.evdanix.living_sdk.living.util;

import com.evdanix.living_sdk.living.http.HttpAsyncUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天里没有头像的人按名字分到一张默认头像，同一个名字始终得到同一张。
 */
public class HeadViewMap {

    private static final int HEAD_COUNT = 8;
    private static HeadViewMap instance;
    private final Map<String, String> heads = new HashMap<String, String>();

    public static synchronized HeadViewMap getInstence() {
        if (instance == null) {
            instance = new HeadViewMap();
        }
        return instance;
    }

    public synchronized String getImage(String name) {
        // A null name shares its key and image with an empty name.
        String key = name == null ? "" : name;
        String url = heads.get(key);
        if (url == null) {
            // Masking the sign bit keeps the index non-negative. For example, "a" hashes to 97,
            // and 97 % 8 = 1 gives head_1.png.
            url = HttpAsyncUtil.getFileUrl("living/head/head_" + (key.hashCode() & 0x7fffffff) % HEAD_COUNT + ".png");
            heads.put(key, url);
        }
        return url;
    }
}
