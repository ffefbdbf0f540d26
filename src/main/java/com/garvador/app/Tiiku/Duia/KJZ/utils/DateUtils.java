/*
 * Formats millisecond timestamps as Chinese-style dates.
 */
package com.garvador.app.Tiiku.Duia.KJZ.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtils {

    /** 毫秒时间显示为"2018年05月01日" */
    public static String formatDate(long time) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; the output uses the device's default time zone.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(time));
    }
}
