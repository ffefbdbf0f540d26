package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.garvador.app.Tiiku.Duia.KJZ.bean.MainBean;

/**
 * 当前项目（sku）：选项目时存下的"ssx_sku"与"ssx_skuName"，没选过时为项目1
 */
public class SkuUtils {

    public static MainBean getSkuInfo(Context context) {
        return new MainBean(PreferenceUtils.getInt(context, "ssx_sku", 1),
                PreferenceUtils.getString(context, "ssx_skuName", ""));
    }
}
