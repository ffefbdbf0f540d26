// Stand-in for Mars xlog's com.tencent.mars.xlog.Xlog (a native file logger): keeps the appender settings it is opened
// with; each line at or above the opened level is appended, while the appender is open, as plain text to
// <dir>/<prefix>.log (the real one writes compressed .xlog files there), and goes through android.util.Log too
// (the console switch is kept).
package com.tencent.mars.xlog;

/**
 * Every enabled line goes to android.util.Log whatever setConsoleLogOpen was given, and the mode,
 * cacheDir and pubKey arguments are ignored; in Mars xlog the console copy depends on that switch,
 * and a given pubKey encrypts the log file.
 */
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

    private static synchronized void write(String lineLevel, String tag, String msg) {
        if (!open) return;
        try (java.io.Writer out = new java.io.FileWriter(new java.io.File(logDir, namePrefix + ".log"), true)) {
            out.write(lineLevel + "/" + tag + ": " + msg + "\n");
        } catch (java.io.IOException e) {
            android.util.Log.w("Xlog", e);
        }
    }

    @Override
    public void logV(String tag, String msg) {
        if (enabled(LEVEL_VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
            write("V", tag, msg);
        }
    }

    @Override
    public void logD(String tag, String msg) {
        if (enabled(LEVEL_DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
            write("D", tag, msg);
        }
    }

    @Override
    public void logI(String tag, String msg) {
        if (enabled(LEVEL_INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
            write("I", tag, msg);
        }
    }

    @Override
    public void logW(String tag, String msg) {
        if (enabled(LEVEL_WARNING)) {
            android.util.Log.w(tag, String.valueOf(msg));
            write("W", tag, msg);
        }
    }

    @Override
    public void logE(String tag, String msg) {
        if (enabled(LEVEL_ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
            write("E", tag, msg);
        }
    }
}
