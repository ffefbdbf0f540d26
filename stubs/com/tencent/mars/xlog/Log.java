// Stand-in for Mars xlog's com.tencent.mars.xlog.Log: the log front end. Each line goes to the LogImp set with
// setLogImp (an Xlog, which logging.LogHelper.init opens on the app's log file), or to android.util.Log while none is set.
package com.tencent.mars.xlog;

public class Log {
    /** Where the lines go. */
    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    /** Closes the LogImp's appender; with none set nothing is kept open. */
    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    public static void v(String tag, String msg) {
        if (logImp != null) logImp.logV(tag, msg);
        else android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (logImp != null) logImp.logD(tag, msg);
        else android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logImp != null) logImp.logI(tag, msg);
        else android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logImp != null) logImp.logW(tag, msg);
        else android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (logImp != null) logImp.logE(tag, msg);
        else android.util.Log.e(tag, String.valueOf(msg));
    }
}
