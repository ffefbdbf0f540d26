// Stand-in for the maker's statistics SDK (com.evdanix.statistics.util.StatisticsUtils; the older app also names it
// com.evdanix.stats.core): it reported logins and registrations to the maker's statistics server, which cannot be had.
// This stand-in only writes the event to the log; nothing is sent.
package com.evdanix.statistics.util;

import android.util.Log;

public class StatisticsUtils {

    /** A user signed in (user id, then the optional channel fields). */
    public static void trackLogin(int userId, String a, String b) {
        Log.d("StatisticsUtils", "login " + userId);
    }

    /** A user registered (user id, mobile, account and the optional channel fields). */
    public static void trackRegist(int userId, String mobile, String account, String a, String name, String b,
                                   String c, String d, String e, String f) {
        Log.d("StatisticsUtils", "regist " + userId);
    }
}
