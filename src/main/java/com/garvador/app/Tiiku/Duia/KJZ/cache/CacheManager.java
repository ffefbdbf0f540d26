/*
 * Stores home-page data as JSON or plain strings through an ACache rooted at files/MyACache. The
 * static put helpers open the cache on every call, while instances keep one for reads.
 */
package com.garvador.app.Tiiku.Duia.KJZ.cache;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * 首页数据的缓存（files/MyACache，与项目列表同一处）：论坛答疑"answer"、各项目的课程"CourseListVo"+sku，
 * 及各自的内容签名（"answermd5"、"CourseListVomd5"+sku）。没网时首页从这里显示。
 */
public class CacheManager {

    private final ACache cache;

    private CacheManager(Context context) {
        cache = getACache(context);
    }

    public static CacheManager getInstance(Context context) {
        // Builds a new instance on every call; nothing is shared between callers.
        return new CacheManager(context);
    }

    public static ACache getACache(Context context) {
        // Lives under the files directory, not the cache directory, so LoginUtils.clearCache,
        // which clears cacheDir/ACache, leaves these entries alone.
        return ACache.get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static void putList(List<?> list, String key, Context context) {
        // Gson turns the list into a JSON array string; reading it back means parsing that string
        // from getString.
        getACache(context).put(key, new Gson().toJson(list));
    }

    public static void putString(String value, String key, Context context) {
        getACache(context).put(key, value);
    }

    /** 没有时为null */
    public String getString(String key) {
        return cache.get(key);
    }
}
