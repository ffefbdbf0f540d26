// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils: writes through android.util.Log, tagged with the calling class
// and method, when that level is allowed.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        // The tag comes out as Class.method(line), with no customTagPrefix and no "L:" before the
        // line number as in xUtils' own tags.
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "("
                + caller.getLineNumber() + ")";
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(callerTag(), String.valueOf(content));
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(callerTag(), String.valueOf(content), tr);
        }
    }
}
