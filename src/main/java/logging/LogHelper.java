/*
 * A single shared instance: init must run before getLogFile, which returns null until then.
 */
package logging;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * The app's log file: init sets its folder and name, under the app's files dir, and opens the xlog appender on it.
 */
public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private File logFile;

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logDir, String logName) {
        // The folder sits in the app's internal files directory, so no storage permission is
        // needed.
        File dir = new File(context.getFilesDir(), logDir);
        dir.mkdirs();
        // Keeps only the last path segment, so "a/b/app" becomes "app" and the file lands directly
        // in the log folder as app.log.
        String name = new File(logName).getName();
        logFile = new File(dir, name + ".log");
        // the program's lines (com.tencent.mars.xlog.Log) are written to this file
        Xlog.appenderOpen(Xlog.LEVEL_VERBOSE, 0, context.getCacheDir().getPath(), dir.getPath(), name, "");
        Log.setLogImp(new Xlog());
    }

    public File getLogFile() {
        return logFile;
    }
}
