/*
 * Stores and reads the current project (sku) and its cached data through PreferenceUtils and an
 * ACache directory, using Gson to turn lists and beans into JSON. The integer id in "ssx_sku" and
 * the full bean in "ssx_skubean" are written by different code paths: saveSku does not update
 * "ssx_sku", so getSkuInfo and getCurrentMain can disagree with getSku. getCurrentMain joins the
 * cached list with "ssx_sku". Reads of keys that were never written give null or an empty list, as
 * noted on each method.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.EliteBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.SubjectVo;
import com.garvador.app.Tiiku.Duia.KJZ.cache.ACache;
import com.garvador.app.Tiiku.Duia.KJZ.cache.CacheManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前项目（sku）：选项目时存下的"ssx_sku"与"ssx_skuName"，没选过时为项目1；
 * 选中的项目整条存在"ssx_skubean"，项目列表存在 files/MyACache 的"main"（侧滑菜单从那里读）；
 * 首页显示的科目存在"ssx_subjects"，各项目的考试干货存在"elite_"+sku（没网时显示）。
 */
public class SkuUtils {

    /**
     * Builds the bean from the two stored preferences, using id 1 and an empty name when they are
     * missing.
     */
    public static MainBean getSkuInfo(Context context) {
        return new MainBean(PreferenceUtils.getInt(context, "ssx_sku", 1),
                PreferenceUtils.getString(context, "ssx_skuName", ""));
    }

    /**
     * Only the bean JSON is stored; "ssx_sku" and "ssx_skuName" are left unchanged.
     */
    public static void saveSku(BigMainBean sku, Context context) {
        PreferenceUtils.putString(context, "ssx_skubean", new Gson().toJson(sku));
    }

    /** 选中的项目，没选过时为null */
    public static BigMainBean getSku(Context context) {
        String json = PreferenceUtils.getString(context, "ssx_skubean", "");
        // A fresh Gson is made on each call; a blank value gives null without parsing.
        return json.isEmpty() ? null : new Gson().fromJson(json, BigMainBean.class);
    }

    /**
     * getCurrentSku and getCurrentSkuBean both return exactly what getSku returns.
     */
    public static BigMainBean getCurrentSku(Context context) {
        return getSku(context);
    }

    public static BigMainBean getCurrentSkuBean(Context context) {
        return getSku(context);
    }

    public static void saveSkuList(Context context, List<BigMainBean> skus) {
        // Writes the list as JSON under "main" in the files/MyACache directory, with the two
        // limits shown; getMainList reads it back through CacheManager.getACache.
        ACache.get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE)
                .put("main", new Gson().toJson(skus));
    }

    /** 项目列表（"main"），没有时为空 */
    public static List<BigMainBean> getMainList(Context context) {
        String json = CacheManager.getACache(context).get("main");
        // A missing entry, or JSON that parses to null, both end as a new empty list, so callers
        // can iterate without a null check.
        List<BigMainBean> list = json == null ? null
                : new Gson().<List<BigMainBean>>fromJson(json, new TypeToken<List<BigMainBean>>() {}.getType());
        return list == null ? new ArrayList<BigMainBean>() : list;
    }

    /**
     * Same as saveSkuList.
     */
    public static void saveMainList(Context context, List<BigMainBean> skus) {
        saveSkuList(context, skus);
    }

    /** 项目列表里的当前项目（"ssx_sku"），不在列表里时为null */
    public static BigMainBean getCurrentMain(Context context) {
        for (BigMainBean sku : getMainList(context)) {
            // The stored id is read again for each element and defaults to 1; the first bean whose
            // skuId matches is returned.
            if (sku.getSkuId() == PreferenceUtils.getInt(context, "ssx_sku", 1)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * The subjects are stored as a single JSON string and replace whatever was stored before.
     */
    public static void saveSubjectList(Context context, List<SubjectVo> subjects) {
        PreferenceUtils.putString(context, "ssx_subjects", new Gson().toJson(subjects));
    }

    /** 首页显示的科目，没存过时为null */
    public static List<SubjectVo> getSubjectList(Context context) {
        // If nothing was stored, Gson returns null instead of an empty list;
        // StorageUtils.getSubgectList turns that into an empty list.
        return new Gson().fromJson(PreferenceUtils.getString(context, "ssx_subjects", ""),
                new TypeToken<List<SubjectVo>>() {}.getType());
    }

    public static void saveEliteList(Context context, List<EliteBean> list, int sku) {
        // There is one key per project, for example sku 3 uses "elite_3".
        PreferenceUtils.putString(context, "elite_" + sku, new Gson().toJson(list));
    }

    /** 没存过时为null */
    public static List<EliteBean> getEliteList(Context context, int sku) {
        // Reads the key written by saveEliteList for the same sku; it returns null when that sku
        // has nothing stored.
        return new Gson().fromJson(PreferenceUtils.getString(context, "elite_" + sku, ""),
                new TypeToken<List<EliteBean>>() {}.getType());
    }
}
