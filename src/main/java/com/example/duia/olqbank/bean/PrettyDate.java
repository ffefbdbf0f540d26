/*
 * Turns a past moment in milliseconds into a short relative label, falling back to a full date
 * after two days.
 */
package com.example.duia.olqbank.bean;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A time told the way a chat shows it: "刚刚", "N分钟前", "N小时前", "昨天", else the date. */
public class PrettyDate {

    /**
     * diff is the elapsed milliseconds and whole units are floored: 150 000 gives "2分钟前", and 30
     * hours gives "昨天", which means 24 to 48 hours ago rather than the calendar day; a future time
     * makes diff negative and gives "刚刚".
     */
    public static String getPresentDate(Context context, long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (diff < 2 * 24 * 60 * 60 * 1000L) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
