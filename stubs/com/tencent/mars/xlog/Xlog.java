// Stand-in for Mars xlog's com.tencent.mars.xlog.Xlog (a native file logger): keeps the appender settings it is opened
// with and writes each line through android.util.Log when at or above the opened level (the console switch is kept too).
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static int level = LEVEL_VERBOSE;
    private static boolean open;
    private static boolean consoleLogOpen;
    private static String logDir;
    private static String namePrefix;

    public static void appenderOpen(int logLevel, int mode, String cacheDir, String dir, String prefix, String pubKey) {
        level = logLevel;
        logDir = dir;
        namePrefix = prefix;
        open = true;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void appenderClose() {
        open = false;
    }

    private static boolean enabled(int lineLevel) {
        return lineLevel >= level;
    }

    @Override
    public void logV(String tag, String msg) {
        if (enabled(LEVEL_VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logD(String tag, String msg) {
        if (enabled(LEVEL_DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logI(String tag, String msg) {
        if (enabled(LEVEL_INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logW(String tag, String msg) {
        if (enabled(LEVEL_WARNING)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    @Override
    public void logE(String tag, String msg) {
        if (enabled(LEVEL_ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
