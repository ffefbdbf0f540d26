package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MainBean;
import com.garvador.app.Tiiku.Duia.KJZ.cache.ACache;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * 当前项目（sku）：选项目时存下的"ssx_sku"与"ssx_skuName"，没选过时为项目1；
 * 选中的项目整条存在"ssx_skubean"，项目列表存在 files/MyACache 的"main"（侧滑菜单从那里读）。
 */
public class SkuUtils {

    public static MainBean getSkuInfo(Context context) {
        return new MainBean(PreferenceUtils.getInt(context, "ssx_sku", 1),
                PreferenceUtils.getString(context, "ssx_skuName", ""));
    }

    public static void saveSku(BigMainBean sku, Context context) {
        PreferenceUtils.putString(context, "ssx_skubean", new Gson().toJson(sku));
    }

    /** 选中的项目，没选过时为null */
    public static BigMainBean getSku(Context context) {
        String json = PreferenceUtils.getString(context, "ssx_skubean", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, BigMainBean.class);
    }

    public static BigMainBean getCurrentSku(Context context) {
        return getSku(context);
    }

    public static BigMainBean getCurrentSkuBean(Context context) {
        return getSku(context);
    }

    public static void saveSkuList(Context context, List<BigMainBean> skus) {
        ACache.get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE)
                .put("main", new Gson().toJson(skus));
    }
}
