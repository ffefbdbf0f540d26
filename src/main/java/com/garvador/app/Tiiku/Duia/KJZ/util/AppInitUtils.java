/*
 * Reads the current sku, defaulting to 1 when none is stored, and starts SubscribeHelper with it
 * and "release".
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.evdanix.zhibo.helper.SubscribeHelper;

/**
 * 随身学外壳按当前项目（"ssx_sku"，没选过为1）初始化：直播课表与预约跟着当前项目（换了项目时课表重新加载）。
 */
public class AppInitUtils {

    public static void init(Context context) {
        SubscribeHelper.init(PreferenceUtils.getInt(context, "ssx_sku", 1), "release");
    }
}
